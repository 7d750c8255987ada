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

    /**
     * Readies the store: the stand-in list is ready from the start, so there is nothing to load.
     */
    static void init(Context context) {
    }

    private GoogleCertificates() {
    }
}
