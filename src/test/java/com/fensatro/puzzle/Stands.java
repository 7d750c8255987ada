package com.fensatro.puzzle;

import android.provider.MediaStore;

import org.robolectric.Robolectric;

import standin.MediaStoreProvider;
import standin.PhotoServer;

/**
 * Puts the stand-ins in place: the photo site's server and the device's media store.
 */
public final class Stands {

    public static void install() {
        PhotoServer.install();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private Stands() {
    }
}
