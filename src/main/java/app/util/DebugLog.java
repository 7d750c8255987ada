/*
 * Sends a debug-level message to the Android log under a tag.
 */
package app.util;

import android.util.Log;

public class DebugLog {

    public static void logEvent(String tag, String message) {
        Log.d(tag, message);
    }
}
