/*
 * Wraps GooglePlayServicesUtilLight to check whether Google Play services is usable and to build
 * intents that let the user resolve a failure. isGooglePlayServicesAvailable checks against the
 * compiled-in version code, and getServicesErrorCode reports SERVICE_UPDATING instead of the raw
 * status when an update may be in progress. getErrorResolutionIntent picks a settings, wearable
 * store or store intent by status code, and the PendingIntent methods wrap that intent so it can
 * be launched later.
 */
package app.playservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.util.DeviceProperties;
import com.google.android.gms.common.wrappers.Wrappers;

public class ApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
    private static final ApiAvailability INSTANCE = new ApiAvailability();

    /**
     * Returns null for any status other than the three handled cases.
     */
    public Intent getErrorResolutionIntent(Context context, int connectionStatusCode, String tag) {
        switch (connectionStatusCode) {
            case ConnectionResult.SERVICE_DISABLED:
                return ResolutionIntents.settings(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE);
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                if (context != null && DeviceProperties.isWearableWithoutPlayStore(context)) {
                    return ResolutionIntents.wearableStore();
                }
                // The store referrer joins four fields with dashes, each dash always written so
                // fields keep their place. With tag "t", package "com.x" and app version 5 it is
                // "gcore_V-t-com.x-5", V being GOOGLE_PLAY_SERVICES_VERSION_CODE; with a null
                // context and empty tag it is "gcore_V--" followed by a final dash.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("gcore_").append(GOOGLE_PLAY_SERVICES_VERSION_CODE).append("-");
                if (!TextUtils.isEmpty(tag)) {
                    stringBuilder.append(tag);
                }
                stringBuilder.append("-");
                if (context != null) {
                    stringBuilder.append(context.getPackageName());
                }
                stringBuilder.append("-");
                if (context != null) {
                    try {
                        // If the package lookup fails, the version is left out and the string ends
                        // in a dash.
                        stringBuilder.append(Wrappers.packageManager(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException ex) {
                    }
                }
                return ResolutionIntents.store(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE, stringBuilder.toString());
            // SUCCESS and every unlisted code have no resolution, so callers must handle null.
            default:
                return null;
        }
    }

    /**
     * Returns null whenever getErrorResolutionIntent has no intent for the code.
     */
    public PendingIntent getErrorResolutionPendingIntent(Context context, int connectionStatusCode, int requestCode, String tag) {
        Intent intent = getErrorResolutionIntent(context, connectionStatusCode, tag);
        if (intent == null) {
            return null;
        }
        // An existing matching PendingIntent gets this intent's extras.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public int getServicesErrorCode(Context context, int version) {
        int statusCode = GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, version);
        // A status is replaced by SERVICE_UPDATING when Play services may be updating, so callers
        // can wait instead of prompting.
        return GooglePlayServicesUtilLight.isPlayServicesPossiblyUpdating(context, statusCode) ? ConnectionResult.SERVICE_UPDATING : statusCode;
    }

    /**
     * Package-private, so other code uses the shared INSTANCE or subclasses within the package.
     */
    ApiAvailability() {
    }

    public PendingIntent getErrorPendingIntent(Context context, int errorCode, int requestCode) {
        return getErrorResolutionPendingIntent(context, errorCode, requestCode, null);
    }

    public String getErrorString(int errorCode) {
        return GooglePlayServicesUtilLight.getErrorString(errorCode);
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return getServicesErrorCode(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    public boolean isPackageAvailable(Context context, String packageName) {
        return isPackageInstalledAndEnabled(context, packageName);
    }

    public boolean isUserRecoverableError(int errorCode) {
        return GooglePlayServicesUtilLight.isUserRecoverableError(errorCode);
    }

    /**
     * Whether the package is installed and enabled on this device.
     */
    private static boolean isPackageInstalledAndEnabled(Context context, String packageName) {
        try {
            // Needs a non-null context; an uninstalled package gives false through the catch, an
            // installed one its enabled flag.
            return context.getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }
}
