/*
 * Reduces width and height pairs to a ratio in lowest terms and reads display metrics through an
 * activity's window manager. getAspectRatio and transpose return the ratio as a Size. The two
 * screen helpers each fill a new DisplayMetrics and report either the pixel size or the shorter
 * side in dp.
 */
package app.util;

import android.util.DisplayMetrics;
import androidx.appcompat.app.AppCompatActivity;
import app.photo.Size;

public class DisplayUtils {

    /**
     * Example: 1920×1080 has a gcd of 120, giving 16×9. If both values are 0, the gcd is 0 and the
     * division throws ArithmeticException.
     */
    public static Size getAspectRatio(int width, int height) {
        int gcd = greatestCommonDivisor(width, height);
        int aspectWidth = width / gcd;
        int aspectHeight = height / gcd;
        return new Size(aspectWidth, aspectHeight);
    }

    public static Size transpose(Size size) {
        // Swaps the sides before reducing, so 1920×1080 becomes 9×16.
        return getAspectRatio(size.getHeight(), size.getWidth());
    }

    private static int greatestCommonDivisor(int a, int b) {
        // Euclid's algorithm: gcd(1920,1080) goes to (1080,840), (840,240), (240,120) and (120,0),
        // where the sum returns 120.
        return (a == 0 || b == 0) ? (a + b) : greatestCommonDivisor(b, a % b);
    }

    public static float getSmallestScreenWidthDp(AppCompatActivity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Dividing pixels by density gives dp; the smaller value is the short side in either
        // orientation.
        float heightDp = displayMetrics.heightPixels / displayMetrics.density;
        float widthDp = displayMetrics.widthPixels / displayMetrics.density;
        return Math.min(widthDp, heightDp);
    }


    public static Size getScreenSize(AppCompatActivity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        return new Size(screenWidth, screenHeight);
    }
}
