package com.fensatro.puzzle;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does: the host has created PuzzleApp from the manifest, and the
 * activity that the launcher intent resolves to is opened. Prints the screen it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Stands.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        assertNotNull(activity.getWindow().getDecorView().findViewById(android.R.id.content));
        System.out.println("Started " + app.getClass().getSimpleName() + "; reached screen " + activity.getClass().getSimpleName());
        Stands.uninstall();
    }
}
