package app.util;

public class Analytics {
    /**
     * Accepts any action and label and does nothing with them.
     */
    public static void logEvent(String action, String label) {
    }
}
