package app.crop.handle;

import android.graphics.Rect;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.edmodo.cropper.cropwindow.edge.EdgePair;
import com.edmodo.cropper.util.AspectRatioUtil;

/**
 * Moves the edges of the crop window that belong to a handle.
 */
abstract class EdgeHandler {

    private Edge firstEdge;
    private Edge secondEdge;

    private EdgePair edges;

    EdgeHandler(Edge first, Edge second) {
        firstEdge = first;
        secondEdge = second;

        edges = new EdgePair(first, second);
    }

    /**
     * Aspect ratio the window would have if this handle's edges sat at the touch point. The first
     * edge is read as TOP or BOTTOM and the second as LEFT or RIGHT. All other edges keep their
     * current coordinates.
     */
    private float getAspectRatio(float x, float y) {
        float x1;
        float y1;
        float x2;
        float y2;
        x1 = (secondEdge == Edge.LEFT ? x : Edge.LEFT.getCoordinate());
        y1 = (firstEdge == Edge.TOP ? y : Edge.TOP.getCoordinate());
        x2 = (secondEdge != Edge.RIGHT ? Edge.RIGHT.getCoordinate() : x);
        y2 = (firstEdge != Edge.BOTTOM ? Edge.BOTTOM.getCoordinate() : y);

        return AspectRatioUtil.calculateAspectRatio(x1, y1, x2, y2);
    }

    /**
     * @param x The touch point's x-coord.
     * @param y The touch point's y-coord.
     * @param aspectRatio Used to determine which edge is which in the pair.
     * @return The pair of edges, swapped when the ratio at the touch point exceeds the aspect ratio.
     */
    EdgePair getOrderedEdges(float x, float y, float aspectRatio) {
        float edgeAspectRatio = getAspectRatio(x, y);
        // A ratio above the target makes the second edge lead. A tie keeps the first edge leading.
        if (edgeAspectRatio > aspectRatio) {
            edges.primary = secondEdge;
            edges.secondary = firstEdge;
        } else {
            edges.primary = firstEdge;
            edges.secondary = secondEdge;
        }
        // The same pair object is reordered and returned on every call, so a reference held from
        // an earlier call shows the latest order.
        return edges;
    }

    // Moves both edges to the given point with an aspect ratio of 1.
    void clampToRect(float x, float y, Rect r, float snapRadius){
        // Uses the order left by the last getOrderedEdges call. A null edge is skipped, so
        // single-edge handlers move only their own edge.
        EdgePair pair = getEdgePair();

        Edge one = pair.primary;
        Edge two = pair.secondary;

        if (one != null) {
            one.adjustCoordinate(x, y, r, snapRadius, 1f);
        }

        if (two != null) {
            two.adjustCoordinate(x, y, r, snapRadius, 1f);
        }

    }

    /**
     * @return The pair of edges associated with the handle; either edge may be null.
     */
    EdgePair getEdgePair() {
        return edges;
    }

    abstract void moveHandle(float x, float y, float aspectRatio, Rect r, float snapRadius);
}
