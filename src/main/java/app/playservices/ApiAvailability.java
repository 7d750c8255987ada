package app.playservices;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import q0.i1_2;

public class ApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = i_2.a;
    private static final ApiAvailability INSTANCE = new ApiAvailability();

    /**
     * Status 3 maps to an intent naming the Play services package and status 1 or 2 to a tagged
     * one; all others give null.
     */
    public Intent getErrorResolutionIntent(Context context, int connectionStatusCode, String s) {
        switch (connectionStatusCode) {
            case 3:
                return i1_2.c("com.google.android.gms");
            case 1:
            case 2:
                if (context != null && u0.d_2.c(context)) {
                    return i1_2.a();
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Builds "gcore_<code>-<tag>-<package>-<app version>", for example
                // "gcore_<code>-x-com.app-12". Missing parts leave empty segments but keep the
                // dashes, so a null context and empty tag give "gcore_<code>---".
                stringBuilder.append("gcore_").append(GOOGLE_PLAY_SERVICES_VERSION_CODE).append("-");
                if (!TextUtils.isEmpty(s)) {
                    stringBuilder.append(s);
                }
                stringBuilder.append("-");
                if (context != null) {
                    stringBuilder.append(context.getPackageName());
                }
                stringBuilder.append("-");
                if (context != null) {
                    try {
                        // An unknown package leaves the version segment empty.
                        stringBuilder.append(v0.d_2.a(context).c(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException ex) {
                    }
                }
                return i1_2.b("com.google.android.gms", stringBuilder.toString());
            default:
                return null;
        }
    }

    public PendingIntent getErrorResolutionPendingIntent(Context context, int connectionStatusCode, int requestCode, String s) {
        Intent localIntent = getErrorResolutionIntent(context, connectionStatusCode, s);
        if (localIntent == null) {
            return null;
        }
        // 0x8000000 is FLAG_UPDATE_CURRENT, so an existing matching PendingIntent gets this
        // intent's extras.
        return PendingIntent.getActivity(context, requestCode, localIntent, y0.d_2.a | 0x8000000);
    }

    public int getServicesErrorCode(Context context, int version) {
        int statusCode = i_2.c(context, version);
        return i_2.d(context, statusCode) ? 18 : statusCode;
    }

    ApiAvailability() {
    }

    public PendingIntent getErrorPendingIntent(Context paramContext, int paramInt1, int paramInt2) {
        // Passes a null tag, so the tag segment of the resolution string is empty.
        return getErrorResolutionPendingIntent(paramContext, paramInt1, paramInt2, null);
    }

    public String getErrorString(int paramInt) {
        return i_2.a(paramInt);
    }

    /**
     * Checks against the version constant this code was built with.
     */
    public int isGooglePlayServicesAvailable(Context context) {
        return getServicesErrorCode(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    public boolean isPackageAvailable(Context context, String packageName) {
        return i_2.g(context, packageName);
    }

    public boolean isUserRecoverableError(int paramInt) {
        return i_2.f(paramInt);
    }
}
