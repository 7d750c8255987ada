package app.playservices;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * STAND-IN: Google's real signing certificates can't be had here. The list holds one placeholder
 * that no real package is signed with, so only a package signed with exactly these bytes passes
 * GoogleSignatureVerifier.
 */
final class GoogleCertificates {

    static final Certificate[] ALL = {
            new Certificate("placeholder: not a real Google certificate".getBytes(StandardCharsets.US_ASCII))
    };

    private static Context context;

    /**
     * Readies the store once, keeping the application context.
     */
    static synchronized void init(Context appContext) {
        if (context == null) {
            context = appContext.getApplicationContext();
        }
    }

    private GoogleCertificates() {
    }
}
