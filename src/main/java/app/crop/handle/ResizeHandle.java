package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Handles of the crop window, each moving its own edges.
 */
public enum ResizeHandle {

    /**
     * Each corner lists its horizontal edge first and its vertical edge second, which getAspectRatio
     * relies on.
     */
    TOP_LEFT(new CornerHandler(Edge.TOP, Edge.LEFT)),
    TOP_RIGHT(new CornerHandler(Edge.TOP, Edge.RIGHT)),
    BOTTOM_LEFT(new CornerHandler(Edge.BOTTOM, Edge.LEFT)),
    BOTTOM_RIGHT(new CornerHandler(Edge.BOTTOM, Edge.RIGHT)),
    LEFT(new VerticalEdgeHandler(Edge.LEFT)),
    TOP(new HorizontalEdgeHandler(Edge.TOP)),
    RIGHT(new VerticalEdgeHandler(Edge.RIGHT)),
    BOTTOM(new HorizontalEdgeHandler(Edge.BOTTOM)),
    CENTER(new CenterHandler());
    /**
     * Handlers hold no coordinates. The window's state lives in the Edge constants, so every
     * handle moves the same window.
     */
    private EdgeHandler handler;

    ResizeHandle(EdgeHandler handler) {
        this.handler = handler;
    }

    /**
     * Moves the handle to the touch point, keeping the target aspect ratio
     * and the bounding rectangle.
     *
     * @param x                 The current x-coord of the touch point.
     * @param y                 The current y-coord of the touch point.
     * @param targetAspectRatio the aspect ratio to keep.
     * @param r                 bounding rectangle we want to capture within (normally the bitmap rect).
     * @param snapRadius        the radius (in pixels) at which we snap to an edge.
     */
    public void moveHandle(float x, float y, float targetAspectRatio, Rect r, float snapRadius) {
        handler.moveHandle(x, y, targetAspectRatio, r, snapRadius);
    }

    /**
     * Moves the handle's edges to the given point with an aspect ratio of 1.
     */
    public void clampToRect(float x, float y, Rect r, float snapRadius) {
        handler.clampToRect(x, y, r, snapRadius);
    }
}
