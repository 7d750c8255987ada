package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;

/**
 * STAND-IN for the device's media store, which the host (Robolectric) lacks. Registered for the
 * "media" authority, it answers image queries from the image files in the DCIM folder, newest
 * first: _id is computed from the file's path, _data is the path, date_added its time in seconds,
 * _display_name its name. A URI that ends in an id answers that image alone. Scanning a file
 * answers the URI that the file has, or will have once it is written.
 */
public class MediaStoreProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    private static long id(File file) {
        return file.getAbsolutePath().hashCode() & 0x7fffffffL;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method)) {
            out.putParcelable(Intent.EXTRA_STREAM,
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id(new File(arg))));
        }
        return out;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String last = uri.getLastPathSegment();
        long onlyId = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        MatrixCursor cursor = new MatrixCursor(columns);
        File[] images = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)"));
        if (images == null) {
            return cursor;
        }
        Arrays.sort(images, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (int i = 0; i < images.length; i++) {
            if (onlyId != -1 && onlyId != id(images[i])) {
                continue;
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case MediaStore.Images.Media._ID: row[c] = id(images[i]); break;
                    case MediaStore.Images.Media.DATA: row[c] = images[i].getPath(); break;
                    case MediaStore.Images.Media.DATE_ADDED: row[c] = images[i].lastModified() / 1000; break;
                    case MediaStore.Images.Media.DISPLAY_NAME: row[c] = images[i].getName(); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/*";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
