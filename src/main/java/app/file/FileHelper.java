package app.file;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.fensatro.puzzle.PuzzleApp;

import java.io.File;

/**
 * The device's images and the app's temp files.
 */
public class FileHelper {

    private static final String[] IMAGE_COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

    /**
     * A cursor over the device's images; column 1 is the file path.
     */
    public static Cursor queryImages(Context context) {
        return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_COLUMNS, null, null, null);
    }

    /**
     * The path of the newest photo, or null when there is none.
     */
    public static String getLatestPhotoPath() {
        return firstString(PuzzleApp.getInstance().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                IMAGE_COLUMNS, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"), 1);
    }

    /**
     * The temp file of that name, the same file for every caller.
     */
    public static File getTempFile(Context context, String name) {
        return new File(context.getExternalCacheDir(), name);
    }

    /**
     * Offers the gallery and the camera; the camera writes to the temp file of that name.
     */
    public static void startImageChooser(Activity activity, int requestCode, String tempName) {
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempFile(activity, tempName)));
        Intent chooser = Intent.createChooser(gallery, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{camera});
        activity.startActivityForResult(chooser, requestCode);
    }

    /**
     * The picked image's URI, or the capture URI when the camera answered (it returns no data).
     */
    public static Uri getImageFromResult(int requestCode, int resultCode, Intent intent, Uri captureUri) {
        if (intent == null || intent.getData() == null
                || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            return captureUri;
        }
        return intent.getData();
    }

    /**
     * The file path of a file: or content: URI, or null. A media-store document (the picker's
     * answer from Android 4.4 on) is read through the image row of its id.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    Long.parseLong(DocumentsContract.getDocumentId(uri).split(":")[1]));
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            return firstString(context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null), 0);
        }
        return null;
    }

    /**
     * The column of the cursor's first row, or null without one; the cursor is closed.
     */
    private static String firstString(Cursor cursor, int column) {
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(column) : null;
        } finally {
            cursor.close();
        }
    }
}
