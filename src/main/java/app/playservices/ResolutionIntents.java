package app.playservices;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

/**
 * Intents that let the user resolve a Play services error.
 */
class ResolutionIntents {

    /**
     * The system settings page of the package, where it can be enabled.
     */
    static Intent settings(String packageName) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
    }

    /**
     * The store page of the package, carrying the tag as the referrer.
     */
    static Intent store(String packageName, String tag) {
        Uri uri = Uri.parse("market://details").buildUpon()
                .appendQueryParameter("id", packageName)
                .appendQueryParameter("referrer", tag)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(GooglePlayServicesUtilLight.GOOGLE_PLAY_STORE_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * The update page of the wearable's companion store.
     */
    static Intent wearableStore() {
        Intent intent = new Intent("com.google.android.clockwork.home.UPDATE_ANDROID_WEAR_ACTION");
        intent.setPackage("com.google.android.wearable.app");
        return intent;
    }
}
