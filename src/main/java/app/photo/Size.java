package app.photo;

import android.content.res.Configuration;

/**
 * A width and a height, in pixels or in ratio units.
 */
public class Size {

    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Landscape puts the longer side across, portrait puts it down; any other value leaves the
     * size as it is.
     */
    public void setOrientation(int orientation) {
        int longer = Math.max(width, height);
        int shorter = Math.min(width, height);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = longer;
            height = shorter;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = shorter;
            height = longer;
        }
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
