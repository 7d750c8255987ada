/*
 * Drags the whole crop window so that its centre follows the touch point, shifting all four edges
 * by the same offsets so that the width and height stay the same. It then pulls the window back
 * toward the image when a side falls outside the snap margin. moveHandle ignores the target aspect
 * ratio and goes straight to clampToRect.
 */
package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;

/**
 * Moves the whole crop window so that it is centred on the touch point.
 */
class CenterHandler extends EdgeHandler {

    @Override
    void moveHandle(float touchX, float touchY, float targetAspectRatio, Rect imageRect, float snapRadius) {
        clampToRect(touchX, touchY, imageRect, snapRadius);
    }

    @Override
    void clampToRect(float x, float y, Rect r, float snapRadius) {
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        // Example: left 10 and right 50 give a centre of 30, so a touch at x 40 makes offsetX 10
        // and moves the edges to 20 and 60.
        float currentCenterX = (left + right) / 2;
        float currentCenterY = (top + bottom) / 2;

        float offsetX = x - currentCenterX;
        float offsetY = y - currentCenterY;

        Edge.LEFT.offset(offsetX);
        Edge.TOP.offset(offsetY);
        Edge.RIGHT.offset(offsetX);
        Edge.BOTTOM.offset(offsetY);

        // Because of the else-if, only one horizontal side and one vertical side are snapped per
        // call, and left and top are checked first. The value snapToRect returns is passed to the
        // opposite edge so that both sides move together.
        if (Edge.LEFT.isOutsideMargin(r, snapRadius)) {
            Edge.RIGHT.offset(Edge.LEFT.snapToRect(r));
        } else if (Edge.RIGHT.isOutsideMargin(r, snapRadius)) {
            Edge.LEFT.offset(Edge.RIGHT.snapToRect(r));
        }
        if (Edge.TOP.isOutsideMargin(r, snapRadius)) {
            Edge.BOTTOM.offset(Edge.TOP.snapToRect(r));
        } else if (Edge.BOTTOM.isOutsideMargin(r, snapRadius)) {
            Edge.TOP.offset(Edge.BOTTOM.snapToRect(r));
        }
    }

    /**
     * Passes no edges, so getEdgePair yields a pair whose edges are both null; clampToRect is
     * overridden here, so the base method's null checks are not relied on.
     */
    CenterHandler() {
        super(null, null);
    }
}
