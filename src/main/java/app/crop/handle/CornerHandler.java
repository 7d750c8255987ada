package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.edge.EdgePair;

/**
 * Moves the two edges that meet at a corner of the crop window.
 */
class CornerHandler extends EdgeHandler {

    @Override
    void moveHandle(float x, float y, float targetAspectRatio, Rect imageRect, float snapRadius) {
        // The order decides which edge follows the finger and which is derived from the ratio.
        EdgePair pair = getOrderedEdges(x, y, targetAspectRatio);

        Edge primary = pair.primary;
        Edge secondary = pair.secondary;

        // Move the first edge to the touch point, then fit the second to the aspect ratio.
        primary.adjustCoordinate(x, y, imageRect, snapRadius, targetAspectRatio);
        secondary.adjustCoordinate(targetAspectRatio);

        // Check if the second edge is outside the margin
        if (secondary.isOutsideMargin(imageRect, snapRadius)) {
            secondary.snapToRect(imageRect);  // Snap the second edge to the rectangle
            primary.adjustCoordinate(targetAspectRatio);  // Refit the first edge to the aspect ratio
        }
    }

    /**
     * First must be TOP or BOTTOM and second LEFT or RIGHT, matching how getAspectRatio substitutes
     * touch coordinates.
     */
    CornerHandler(Edge first, Edge second) {
        super(first, second);
    }
}
