/*
 * Tests whether a line segment crosses a four-cornered quad and returns the crossing point if it
 * does.
 */
package cz.lantemex.otherkosmos.extensions.bows;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.extensions.bows.types.QuadPoints;

import java.util.Optional;

public class RaySquareIntersection {

    public static Optional<Vector3> isLineIntersectingSquare(QuadPoints points, Vector3 raySource, Vector3 rayEnd) {
        // The plane is built from three of the corners only, so the quad's corners must be
        // coplanar and listed in order around its edge.
        Plane plane = new Plane(points.topLeft(), points.topRight(), points.bottomRight());
        Vector3 intersection = new Vector3();

        // Fails when the segment does not reach the plane, and then the result is empty.
        if (Intersector.intersectSegmentPlane(raySource, rayEnd, plane, intersection)) {
            if (pointInQuad(intersection, points)) {
                return Optional.of(intersection);
            }
        }

        return Optional.empty();
    }

    private static boolean pointInQuad(Vector3 p, QuadPoints points) {
        // The quad is split along its topLeft–bottomRight diagonal into two triangles, and a point
        // inside either one counts as inside the quad.
        return Intersector.isPointInTriangle(p, points.topLeft(), points.topRight(), points.bottomRight()) ||
                Intersector.isPointInTriangle(p, points.bottomRight(), points.bottomLeft(), points.topLeft());
    }
}
