/*
 * Drags a left or right edge to the touch point, then works out the height the new width needs for
 * the target ratio. It splits the change evenly between the top and bottom edges, so the window
 * stays centred vertically. If top or bottom then lies outside the snap margin and
 * isNewRectangleOutOfBounds reports false, that edge is snapped, the opposite edge is shifted by
 * the returned amount, and the dragged edge is refitted to the ratio.
 */
package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.AspectRatioUtil;

/**
 * Moves a vertical edge and raises or lowers the top and bottom edges
 * equally to keep the target aspect ratio.
 */
class VerticalEdgeHandler extends EdgeHandler {

    /**
     * The dragged edge; the base class holds it as the second edge of its pair, with no first
     * edge.
     */
    private Edge edge;

    VerticalEdgeHandler(Edge verticalEdge) {
        super(null, verticalEdge);
        edge = verticalEdge;
    }

    @Override
    void moveHandle(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        float alteredHeight = AspectRatioUtil.calculateHeight(
                Edge.LEFT.getCoordinate(), Edge.RIGHT.getCoordinate(), targetAspectRatio
        );

        // dy is the height still missing. If calculateHeight yields 120 while the window is 100
        // tall, dy is 20 and top and bottom each move outward by 10.
        float dy = alteredHeight - (Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate());

        // Allocate change in dimension to both sides
        Edge.TOP.setCoordinate(Edge.TOP.getCoordinate() - (dy / 2));
        Edge.BOTTOM.setCoordinate(Edge.BOTTOM.getCoordinate() + (dy / 2));

        // Top is checked before bottom, and both checks run, so the bottom check sees any shift
        // made by the top snap.
        if (Edge.TOP.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    Edge.TOP, imageRect, targetAspectRatio
            )) {
                Edge.BOTTOM.offset(-Edge.TOP.snapToRect(imageRect));
                edge.adjustCoordinate(targetAspectRatio);
            }
        }

        if (Edge.BOTTOM.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    Edge.BOTTOM, imageRect, targetAspectRatio
            )) {
                Edge.TOP.offset(-Edge.BOTTOM.snapToRect(imageRect));
                edge.adjustCoordinate(targetAspectRatio);
            }
        }
    }
}
