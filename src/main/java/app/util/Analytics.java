package app.util;

/**
 * Stand-in for the analytics service: every call is accepted and does nothing.
 */
public class Analytics {
    /**
     * Accepts any action and label and does nothing with them.
     */
    public static void logEvent(String action, String label) {
    }

    public static void logEvent(String category, String action, String label, long value) {
    }

    public static void sendTiming(String category, long millis, String name, String label) {
    }

    public static void logError(String description, boolean fatal) {
    }

    public static void logScreen(Class<?> screen) {
    }
}
