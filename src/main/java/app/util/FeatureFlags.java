/*
 * Both checks return true unconditionally, so callers always see the feature as supported and
 * enabled.
 */
package app.util;

public class FeatureFlags {
    public static boolean isSupported() {
        return true;
    }

    public static boolean isEnabled() {
        return true;
    }
}
