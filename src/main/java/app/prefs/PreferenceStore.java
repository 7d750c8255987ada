package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and scores, kept in its shared preferences.
 */
public class PreferenceStore {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("puzzle", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return preferences(context).getLong(key, defaultValue);
    }

    public static void save(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores the score of the image whose key is given; the gallery reads it back with getInt.
     */
    public static void saveImageScore(Context context, String key, int score) {
        putInt(context, key, score);
    }
}
