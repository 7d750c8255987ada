/*
 * Application subclass that, when the process starts, keeps itself in a static field, runs the
 * startup initializer, calls the first-launch date setup for rate prompts and gives the shared
 * image loader a default configuration.
 */
package com.fensatro.puzzle;

import android.app.Application;
import android.content.Context;

import app.startup.AppInitializer;
import app.util.RatePromptDates;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class PuzzleApp extends Application {

    private static PuzzleApp instance;

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration imageLoaderConfig = ImageLoaderConfiguration.createDefault(context);
        ImageLoader.getInstance().init(imageLoaderConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs in onCreate.
        instance = this;
        AppInitializer.initialize(this);
        RatePromptDates.initFirstLaunchDate();
        initImageLoader(getApplicationContext());
    }

    public static PuzzleApp getInstance() {
        return instance;
    }
}
