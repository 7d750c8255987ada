/*
 * Drags a top or bottom edge to the touch point, then works out the width the new height needs for
 * the target ratio. It splits the change evenly between the left and right edges, so the window
 * stays centred horizontally. If a side then lies outside the snap margin and
 * isNewRectangleOutOfBounds reports false, that side is snapped, the other side is shifted by the
 * returned amount, and the dragged edge is refitted to the ratio.
 */
package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.util.AspectRatioUtil;

/**
 * Moves a horizontal edge and widens or narrows the left and right edges
 * equally to keep the target aspect ratio.
 */

class HorizontalEdgeHandler extends EdgeHandler {

    /**
     * The dragged edge; the base class holds it as the first edge of its pair, with no second
     * edge.
     */
    private Edge edge;

    HorizontalEdgeHandler(Edge horizontalEdge) {
        super(horizontalEdge, null);
        edge = horizontalEdge;
    }

    @Override
    void moveHandle(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius){
        edge.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);

        float alteredWidth = AspectRatioUtil.calculateWidth(
                Edge.TOP.getCoordinate(), Edge.BOTTOM.getCoordinate(), targetAspectRatio
        );

        // dx is the width still missing. If calculateWidth yields 200 while the window is 150
        // wide, dx is 50 and each side moves outward by 25; a negative dx narrows the window.
        float dx = alteredWidth - (Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate());

        // Allocate change in dimension to both sides
        Edge.LEFT.setCoordinate(Edge.LEFT.getCoordinate() - (dx / 2));
        Edge.RIGHT.setCoordinate(Edge.RIGHT.getCoordinate() + (dx / 2));

        // Both checks run, left before right, so the right check sees any shift the left snap has
        // just made.
        if (Edge.LEFT.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    Edge.LEFT, imageRect, targetAspectRatio
            )) {
                Edge.RIGHT.offset(
                        -Edge.LEFT.snapToRect(imageRect));
                edge.adjustCoordinate(targetAspectRatio);
            }
        }

        if (Edge.RIGHT.isOutsideMargin(imageRect, snapRadius)) {
            if (!edge.isNewRectangleOutOfBounds(
                    Edge.RIGHT, imageRect, targetAspectRatio
            )) {
                Edge.LEFT.offset(
                        -Edge.RIGHT.snapToRect(imageRect));
                edge.adjustCoordinate(targetAspectRatio);
            }
        }

    }

}
