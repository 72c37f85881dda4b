/*
 * Builds a libGDX Model of a curved stretch of railway between two points, working on the XZ plane
 * at the height of the first point. The path is a cubic Bézier whose end tangents snap to the
 * axes; getAngleFromDirection and getCurveStartAndEndVectors pick them, and the opposite flag
 * chooses which pair of axes. generateModel first lays one tie per unit of straight-line distance,
 * then two rails raised to the tie tops. Each tie or rail piece is a box from generateTriangles
 * between matching points on two Bézier samplings offset along the curve normal. Every triangle
 * becomes its own mesh part followed by a new node, so the model has many small nodes.
 */
package cz.lantemex.otherkosmos.extensions.rails.actor.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder.VertexInfo;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.utils.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.function.TriConsumer;

public class AdvancedRailModelGenerator {
    
    /**
     * Passed to Vector2.rotate90, where a negative argument turns a quarter turn clockwise and
     * zero or positive turns counter-clockwise.
     */
    private static final int CURVE_INNER_DIRECTION = -1;
    private static final int CURVE_OUTER_DIRECTION = 1;

    /**
     * In model units: TRACK_GAUGE is how far the second rail is shifted along the normal from the
     * first; TRACK_WIDTH and TRACK_HEIGHT are a rail's cross-section.
     */
    private static final float TRACK_GAUGE = 4;
    private static final float TRACK_WIDTH = 0.2f;
    private static final float TRACK_HEIGHT = 0.3f;

    /**
     * Curve samples per unit of straight-line distance; e.g. endpoints 2 apart give step 0.05,
     * about 21 samples per rail edge.
     */
    private static final int CURVE_STEPS_PER_BLOCK = 10;

    /**
     * TIE_SPACING gives one tie per unit of chord length; TIE_LENGTH is the span across the track;
     * TIE_HEIGHT is the thickness and also the lift applied to the rails.
     */
    private static final float TIE_SPACING = 1f;
    private static final float TIE_LENGTH = 5f;
    private static final float TIE_WIDTH = 0.5f;
    private static final float TIE_HEIGHT = 0.15f;

    /**
     * Only pos1.y is used as the ground height; pos2.y is ignored. The inputs are copied, so the
     * caller's vectors are not changed. Ties go first at y, and rails sit at y + TIE_HEIGHT plus a
     * tiny extra so rail bottoms do not share a plane with tie tops.
     */
    public static Model generateModel(Vector3 pos1, Vector3 pos2, boolean opposite) {
        pos1 = pos1.cpy();
        pos2 = pos2.cpy();
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.begin();

        float y = pos1.y;
        Vector2 pos2d1 = new Vector2(pos1.x, pos1.z);
        Vector2 pos2d2 = new Vector2(pos2.x, pos2.z);

        float step = 1f / (pos2d1.dst(pos2d2) * CURVE_STEPS_PER_BLOCK);

        createTies(modelBuilder, pos2d1, pos2d2 ,y, opposite);

        createTracks(modelBuilder, pos2d1, pos2d2, step, y + TIE_HEIGHT + 0.0001f, opposite);

        return modelBuilder.end();
    }
    
    /**
     * The base curve is moved 2.5 units to the inner side, and each tie extends TIE_LENGTH (5)
     * along the normal from it. At the endpoints this puts the tie centred on the given point: for
     * (0,0)→(10,10) the first tie runs from (0,-2.5) to (0,2.5).
     */
    private static void createTies(ModelBuilder modelBuilder, Vector2 start, Vector2 end, float y, boolean opposite) {
        float distance = start.dst(end);
        float tiesCount = distance / TIE_SPACING;
        float step = 1f / tiesCount;
        Pair<Vector2, Vector2> innerStartEnd = getOffsetCurveStartAndEndPoints(start, end, opposite, CURVE_INNER_DIRECTION, 2.5f);
        Pair<List<Vector2>, List<Vector2>> innerOuterPairs = generateInnerAndOuterCurve(innerStartEnd.getLeft(), innerStartEnd.getRight(), TIE_LENGTH, opposite, step);
        List<Vector2> innerPoints = innerOuterPairs.getLeft();
        List<Vector2> outerPoints = innerOuterPairs.getRight();
        for (int i = 0; i < innerPoints.size(); i++) {
            createTie(modelBuilder, innerPoints.get(i), outerPoints.get(i), y);
        }
    }

    /**
     * Makes a 0.5-wide slab. The quarter-turned direction scaled by 0.25 gives each long edge,
     * offset either way from the inner→outer line. Both end caps are requested because a tie is a
     * standalone box.
     */
    private static void createTie(ModelBuilder modelBuilder, Vector2 innerPoint, Vector2 outerPoint, float y) {

        Vector2 vec = outerPoint.cpy().sub(innerPoint).nor();
        Vector2 leftVector = vec.cpy().rotate90(0).scl(0.25f);
        Vector2 rightVector = leftVector.cpy().scl(-1);
        Vector2 leftInnerPoint = innerPoint.cpy().add(leftVector);
        Vector2 rightInnerPoint = innerPoint.cpy().add(rightVector);
        Vector2 leftOuterPoint = outerPoint.cpy().add(leftVector);
        Vector2 rightOuterPoint = outerPoint.cpy().add(rightVector);
        
        Material material = new Material();
        material.set(new ColorAttribute(ColorAttribute.Diffuse, Color.BROWN));
        // Culling is off, so faces draw from both sides whatever the winding order
        // generateTriangles uses.
        material.set(IntAttribute.createCullFace(GL20.GL_NONE));

        // The counter lives in an AtomicInteger because the lambda can only capture effectively
        // final locals. Part ids restart at "0" for each tie.
        AtomicInteger index = new AtomicInteger(0);

        generateTriangles(leftInnerPoint, rightInnerPoint, leftOuterPoint, rightOuterPoint, y, TIE_HEIGHT, (v1, v2, v3) -> {
            MeshPartBuilder meshBuilder = modelBuilder.part(Integer.toString(index.getAndIncrement()), GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, material);
            meshBuilder.triangle(v1, v2, v3);
            modelBuilder.node();
        }, true, true);
    }

    /**
     * Both edge curves share one base Bézier, moved 1.9 units to the inner side. Only their outer
     * lists are used: points offset along the normal by offset and by offset + TRACK_WIDTH. The
     * inner rail covers normal distances 0–0.2 from the base curve, and the outer rail covers
     * 4–4.2.
     */
    private static void createTrack(ModelBuilder modelBuilder, Vector2 start, Vector2 end, float offset, float step, float y, boolean opposite) {
        Pair<Vector2, Vector2> startEnd = getInnerTrackInnerCurveStartAndEndPoints(start, end, opposite);
        Pair<List<Vector2>, List<Vector2>> innerCurve = generateInnerAndOuterCurve(startEnd.getLeft(), startEnd.getRight(), offset, opposite, step);
        Pair<List<Vector2>, List<Vector2>> outerCurve = generateInnerAndOuterCurve(startEnd.getLeft(), startEnd.getRight(), offset + TRACK_WIDTH, opposite, step);
        List<Vector2> innerPoints = innerCurve.getRight();
        List<Vector2> outerPoints = outerCurve.getRight();

        Material material = new Material();
        material.set(new ColorAttribute(ColorAttribute.Diffuse, Color.DARK_GRAY));
        material.set(IntAttribute.createCullFace(GL20.GL_NONE));

        fillCurve(modelBuilder, innerPoints, outerPoints, material, y, TRACK_HEIGHT);
    }

    private static void createInnerTrack(ModelBuilder modelBuilder, Vector2 start, Vector2 end, float step, float y, boolean opposite) {
        createTrack(modelBuilder, start, end, 0, step, y, opposite);
    }

    private static void createOuterTrack(ModelBuilder modelBuilder, Vector2 start, Vector2 end, float step, float y, boolean opposite) {
        createTrack(modelBuilder, start, end, TRACK_GAUGE, step, y, opposite);
    }

    /**
     * Each rail resamples the Bézier on its own. Call order only affects the order of nodes in the
     * model.
     */
    private static void createTracks(ModelBuilder modelBuilder, Vector2 start, Vector2 end, float step, float y, boolean opposite) {
        createInnerTrack(modelBuilder, start, end, step, y, opposite);
        createOuterTrack(modelBuilder, start, end, step, y, opposite);
    }

    /**
     * Joins consecutive samples into box segments, so n points give n−1 segments, and fewer than
     * two points give nothing. The front cap is drawn only on the first segment and the back cap
     * only on the last (i + 2 == size). For 5 points, segment 3 gets the back cap, and inner faces
     * stay open.
     */
    private static void fillCurve(ModelBuilder modelBuilder, List<Vector2> innerCurve, List<Vector2> outerCurve, Material material, float y, float height) {
        for (int i = 0; i < innerCurve.size() - 1; i++) {
            Vector2 innerPoint1 = innerCurve.get(i);
            Vector2 innerPoint2 = innerCurve.get(i + 1);
            Vector2 outerPoint1 = outerCurve.get(i);
            Vector2 outerPoint2 = outerCurve.get(i + 1);
            // Copied into a final local so the lambda can use it in part ids such as "3-0", "3-1".
            int index = i;
            AtomicInteger triangleCounter = new AtomicInteger(0);
            generateTriangles(innerPoint1, innerPoint2, outerPoint1, outerPoint2, y, height, (v1, v2, v3) -> {
                MeshPartBuilder meshBuilder = modelBuilder.part(index + "-" + triangleCounter.getAndIncrement(), GL20.GL_TRIANGLES, VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal, material);
                meshBuilder.triangle(v1, v2, v3);
                modelBuilder.node();
            }, i == 0, i + 2 == innerCurve.size());
        }
    }
    

    /**
     * Variant that builds both edge lists from one Bézier between curveStart and curveEnd, offset
     * by gauge along the normal, then fills between them.
     */
    private static void fillCurve(ModelBuilder modelBuilder, Vector2 curveStart, Vector2 curveEnd, float gauge, Material material, float step, float y, float height, boolean opposite) {
        Pair<List<Vector2>, List<Vector2>> innerOuterPairs = generateInnerAndOuterCurve(curveStart, curveEnd, gauge, opposite, step);
        List<Vector2> innerCurve = innerOuterPairs.getLeft();
        List<Vector2> outerCurve = innerOuterPairs.getRight();
        fillCurve(modelBuilder, innerCurve, outerCurve, material, y, height);
    }

    /**
     * Both lists have one entry per Bézier sample and line up by index. The inner entries are the
     * sampled points themselves. The outer entries are those points moved gauge units along the
     * unit normal.
     */
    private static Pair<List<Vector2>, List<Vector2>> generateInnerAndOuterCurve(Vector2 pos1, Vector2 pos2, float gauge, boolean opposite, float step) {
        List<Pair<Vector2, Vector2>> pointNormalPairs = generateCurvePointNormalPairs(pos1, pos2, opposite, step);
        List<Vector2> innerPoints = new ArrayList<>(pointNormalPairs.size());
        List<Vector2> outerPoints = new ArrayList<>(pointNormalPairs.size());

        for (Pair<Vector2, Vector2> pair : pointNormalPairs) {
            Vector2 innerPoint = pair.getLeft();
            Vector2 normal = pair.getRight();
            Vector2 outerPoint = innerPoint.cpy().add(normal.cpy().scl(gauge));
            innerPoints.add(innerPoint);
            outerPoints.add(outerPoint);
        }
        return new Pair<>(innerPoints, outerPoints);
    }

    /**
     * Inputs are two matching edge pairs (1 at one end, 2 at the other), extruded from y to y +
     * height. The top face is always emitted. A zero height stops after the top, giving a flat
     * quad. Otherwise up to 12 triangles follow: the optional end caps, then the bottom, inner
     * side and outer side.
     */
    private static void generateTriangles(Vector2 innerPoint1, Vector2 innerPoint2, Vector2 outerPoint1, Vector2 outerPoint2, float y, float height, TriConsumer<VertexInfo, VertexInfo, VertexInfo> callback, boolean renderFront, boolean renderBack) {
        VertexInfo innerBottom1 = createVertexInfo(innerPoint1.x, y, innerPoint1.y);
        VertexInfo innerBottom2 = createVertexInfo(innerPoint2.x, y, innerPoint2.y);
        VertexInfo outerBottom1 = createVertexInfo(outerPoint1.x, y, outerPoint1.y);
        VertexInfo outerBottom2 = createVertexInfo(outerPoint2.x, y, outerPoint2.y);
        VertexInfo innerTop1 = createVertexInfo(innerPoint1.x, y + height, innerPoint1.y);
        VertexInfo innerTop2 = createVertexInfo(innerPoint2.x, y + height, innerPoint2.y);
        VertexInfo outerTop1 = createVertexInfo(outerPoint1.x, y + height, outerPoint1.y);
        VertexInfo outerTop2 = createVertexInfo(outerPoint2.x, y + height, outerPoint2.y);

        // The top quad inner1–outer1–outer2–inner2 is split along the outer1–innerTop2 diagonal.
        callback.accept(innerTop1, outerTop1, innerTop2);
        callback.accept(outerTop2, outerTop1, innerTop2);
        
        if (height == 0) {
            return;
        }

        if (renderFront) {
            callback.accept(outerBottom1, innerBottom1, innerTop1);
            callback.accept(outerBottom1, outerTop1, innerTop1);
        }
    
        if (renderBack) {
            callback.accept(outerBottom2, innerBottom2, innerTop2);
            callback.accept(outerBottom2, outerTop2, innerTop2);
        }
    
        callback.accept(innerBottom1, outerBottom1, innerBottom2);
        callback.accept(outerBottom2, outerBottom1, innerBottom2);
    
        callback.accept(innerBottom1, innerTop1, innerBottom2);
        callback.accept(innerTop2, innerTop1, innerBottom2);
    
        callback.accept(outerBottom1, outerTop1, outerBottom2);
        callback.accept(outerTop2, outerTop1, outerBottom2);
    }
    

    /**
     * Every vertex gets an upward normal, including those on side and bottom faces, so all faces
     * are lit as if facing up. The parts declare only Position and Normal, so colour and UV are
     * not written to the mesh.
     */
    private static VertexInfo createVertexInfo(float x, float y, float z) {
        return new VertexInfo()
            .setPos(x, y, z)
            .setNor(0, 1, 0)
            .setCol(null)
            .setUV(0.5f, 0.5f);
    }

    /**
     * Same sampling as generateCurvePointNormalPairs, without normals. The scratch vector is
     * copied on each add because valueAt overwrites it.
     */
    private static List<Vector2> generateCurvePoints(Vector2 pos1, Vector2 pos2, boolean opposite, float step) {
        List<Vector2> points = new ArrayList<>((int) (1f / step) + 1);
        Vector2 curvePoint = new Vector2();
        generateBezierCurve(pos1, pos2, opposite, step, (bezier, t) -> {
            bezier.valueAt(curvePoint, t); //already normalized
            points.add(curvePoint.cpy());
        });
        return points;
    }

    /**
     * The normal is the derivative turned a quarter turn and normalized. Both rotate90 arguments
     * here are non-negative, so the turn is counter-clockwise whichever flag is set.
     */
    private static List<Pair<Vector2, Vector2>> generateCurvePointNormalPairs(Vector2 pos1, Vector2 pos2, boolean opposite, float step) {
        List<Pair<Vector2, Vector2>> points = new ArrayList<>((int) (1f / step) + 1);
        Vector2 curvePoint = new Vector2();
        Vector2 curveDerivative = new Vector2();
        generateBezierCurve(pos1, pos2, opposite, step, (bezier, t) -> {
            bezier.valueAt(curvePoint, t); //already normalized
            bezier.derivativeAt(curveDerivative, t);
            points.add(new Pair<>(curvePoint.cpy(), curveDerivative.cpy().rotate90(opposite ? 0 : 1).nor()));
        });
        return points;
    }

    /**
     * Cubic Bézier from pos1 to pos2. The two inner control points come from getControlPoints, and
     * the endpoints are copied so the curve does not alias the callers' vectors.
     */
    public static Bezier<Vector2> getBezier(Vector2 pos1, Vector2 pos2, boolean opposite) {
        Pair<Vector2, Vector2> controlPoints = getControlPoints(pos1, pos2, opposite);
        Vector2 controlPoint0 = pos1.cpy();
        Vector2 controlPoint1 = controlPoints.getLeft();
        Vector2 controlPoint2 = controlPoints.getRight();
        Vector2 controlPoint3 = pos2.cpy();
        return new Bezier<Vector2>(controlPoint0, controlPoint1, controlPoint2, controlPoint3);
    }

    /**
     * Calls the consumer at t = 0, step, 2·step, … When the next step would pass 1, i is set to 1
     * − step so the following increment lands on the end. With step 0.3 the samples are 0, 0.3,
     * 0.6, 0.9, then 1.
     */
    private static void generateBezierCurve(Vector2 point, Vector2 dst, boolean opposite, float step, BiConsumer<Bezier<Vector2>, Float> consumer) {
        Bezier<Vector2> bezier = getBezier(point, dst, opposite);
        for (float i = 0f; i <= 1f; i += step) {
            consumer.accept(bezier, i);
            if (i < 1f && i + step > 1f) {
                i = 1f - step; 
            }
        }
    }

    /**
     * Each handle is the axis-aligned unit vector from getCurveStartAndEndVectors, scaled by 0.75
     * × 0.707 × chord length. For (0,0)→(10,10) without opposite the handles are about 5.30,
     * giving control points (5.30,0) and (10,4.70).
     */
    private static Pair<Vector2, Vector2> getControlPoints(Vector2 point, Vector2 dst, boolean opposite) {
        Vector2 hypotenuse = dst.cpy().sub(point);
        float hypotenuseLength = hypotenuse.len();
        float baseLength = (float) (hypotenuseLength * Math.cos(Math.PI / 4)); //45 degrees
        //~ 0.707 * hypotenuse.len()
        
        Pair<Vector2, Vector2> startEndVectors = getCurveStartAndEndVectors(point, dst, opposite);
        
        Vector2 controlPoint1Vector = startEndVectors.getLeft();
        Vector2 controlPoint1 = point.cpy().add(controlPoint1Vector.scl(baseLength * 0.75f /*offset x 75 percent*/));
        
        Vector2 controlPoint2Vector = startEndVectors.getRight();
        Vector2 controlPoint2 = dst.cpy().add(controlPoint2Vector.scl(baseLength * 0.75f /*offset x 75 percent*/));
        
        return new Pair<>(controlPoint1, controlPoint2);
    }

    /**
     * Snaps a direction to an axis angle. angleRad lies in (−π, π], and removing |angle| mod π/2
     * rounds toward zero to a multiple of 90°. With opposite set, the result moves a further 90°
     * away from zero. Example: (1,1) gives 0 normally and π/2 with opposite; (−1,−1) gives −π/2 or
     * −π.
     */
    private static float getAngleFromDirection(Vector2 direction, boolean opposite) {
        double angle = direction.angleRad();
        double angleDiff = Math.abs(angle) % (Math.PI / 2);

        double baseAngle; //to 90 degrees
        if (angle >= 0) {
            baseAngle = angle - angleDiff;
        } else {
            baseAngle = angle + angleDiff;
        }

        if (opposite) {
            if (angle >= 0) {
                angle = baseAngle + Math.PI / 2;
            } else {
                angle = baseAngle - Math.PI / 2;
            }
        } else {
            angle = baseAngle;
        }

        return (float) (angle);
    }
    
    /**
     * The start vector snaps the chord direction, and the end vector snaps the reversed chord,
     * which points back from dst. For (0,0)→(10,10) this gives (1,0) and (0,−1), or (0,1) and
     * (−1,0) with opposite. The curve then leaves along one axis and arrives along the other.
     */
    public static Pair<Vector2, Vector2> getCurveStartAndEndVectors(Vector2 point, Vector2 dst, boolean opposite) {
        Vector2 hypotenuse = dst.cpy().sub(point);
        Vector2 direction = hypotenuse.cpy().nor();
        double angle = getAngleFromDirection(direction, opposite);
        double angle2 = getAngleFromDirection(direction.cpy().scl(-1), opposite);
        Vector2 startVector = new Vector2((float) Math.cos(angle), (float) Math.sin(angle));
        Vector2 endVector = new Vector2((float) Math.cos(angle2), (float) Math.sin(angle2));
        return new Pair<>(startVector, endVector);
    }

    /**
     * The end vector points backwards, so it is turned the opposite way (−dir) to land on the same
     * side of the track as the start. This only holds for dir of ±1. Example: (0,0)→(10,10),
     * inner, offset 2.5 gives start (0,−2.5) and end (12.5,10).
     */
    private static Pair<Vector2, Vector2> getOffsetCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite, int dir, float offset) {
        Pair<Vector2, Vector2> startEndVectors = getCurveStartAndEndVectors(point, dst, opposite);
        
        Vector2 startVector = startEndVectors.getLeft();
        Vector2 endVector = startEndVectors.getRight();

        startVector.rotate90(dir);
        endVector.rotate90((-dir));

        return new Pair<>(point.cpy().add(startVector.nor().scl(offset)), dst.cpy().add(endVector.nor().scl(offset)));
    }

    /**
     * The inner and outer side points use offset 2 on each side of the track.
     */
    private static Pair<Vector2, Vector2> getInnerCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_INNER_DIRECTION, 2f);
    }

    private static Pair<Vector2, Vector2> getOuterCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_OUTER_DIRECTION, 2f);
    }

    /**
     * Rail edge offsets on the inner side: 1.9 and 2.1 units.
     */
    private static Pair<Vector2, Vector2> getInnerTrackInnerCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_INNER_DIRECTION, 1.9f);
    }

    private static Pair<Vector2, Vector2> getInnerTrackOuterCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_INNER_DIRECTION, 2.1f);
    }

    /**
     * Rail edge offsets on the outer side: 1.9 and 2.1 units.
     */
    private static Pair<Vector2, Vector2> getOuterTrackInnerCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_OUTER_DIRECTION, 1.9f);
    }

    private static Pair<Vector2, Vector2> getOuterTrackOuterCurveStartAndEndPoints(Vector2 point, Vector2 dst, boolean opposite) {
        return getOffsetCurveStartAndEndPoints(point, dst, opposite, CURVE_OUTER_DIRECTION, 2.1f);
    }

    /**
     * Maps world XZ to plane coordinates and drops height; toVector3 reverses this with a supplied
     * y.
     */
    public static Vector2 toVector2(Vector3 vec) {
        return new Vector2(vec.x, vec.z);
    }

    public static Vector3 toVector3(Vector2 vec, float y) {
        return new Vector3(vec.x, y, vec.y);
    }

}
