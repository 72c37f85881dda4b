/*
 * Keeps a shared registry of placed rail segments and links segments that share an endpoint into a
 * doubly linked chain. Each segment runs between 3D start and end points along a 2D Bezier curve
 * in the x–z plane. Links are oriented so that each rail's end meets its next rail's start. The
 * from factory builds the model and curve, and the constructor connects and registers every
 * non-temporary rail. When a new rail's neighbour faces the wrong way, the neighbour's whole chain
 * is reversed: each rail swaps its links, swaps its endpoints and inverts its path. onRemove drops
 * the rail from the registry and unlinks its neighbours.
 */
package cz.lantemex.otherkosmos.extensions.rails.actor;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.extensions.rails.actor.model.AdvancedRailModelGenerator;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.utils.InvertedPath;
import cz.lantemex.otherkosmos.utils.Pair;

import java.util.HashSet;
import java.util.Set;

/**
 * Creates a curved rail with connection support.
 *
 */
public class AdvancedRail extends ActorBehaviour {

    /**
     * Holds every non-temporary rail, and checkConnection searches it for neighbours; rails are
     * added in the constructor and removed in onRemove.
     */
    private static final Set<AdvancedRail> rails = new HashSet<>();


    private Vector3 start;
    private Vector3 end;

    /**
     * Tangent vectors at the curve's start and end; from passes them here already negated.
     */
    private final Vector2 previousVector;
    private final Vector2 nextVector;

    /**
     * The vector's x is world x and its y is world z, as built in from; rotate replaces it with an
     * inverted path.
     */
    private Path<Vector2> path;
    /**
     * Computed once from 100 samples; reversing the path in rotate does not change its length.
     */
    private final float pathLength;

    /**
     * previousRail's end meets this rail's start and nextRail's start meets this rail's end;
     * either is null when that side is unconnected.
     */
    private AdvancedRail previousRail;
    private AdvancedRail nextRail;


    /**
     * checkConnection runs before rails.add, so the new rail cannot find itself as a neighbour; a
     * temp rail is neither linked nor registered, so later rails never connect to it.
     */
    public AdvancedRail(Model model, Vector3 start, Vector3 end, Vector2 previousVector, Vector2 nextVector,
                        Bezier<Vector2> path, boolean temp) {
        super(model);
        this.translation = start.cpy();
        this.start = start;
        this.end = end;
        this.previousVector = previousVector;
        this.nextVector = nextVector;
        this.path = path;
        this.pathLength = this.path.approxLength(100);

        if (!temp) {
            checkConnection(start, end);
            rails.add(this);
        }
    }


    public Path<Vector2> getPath() {
        return path;
    }

    public float getPathLength() {
        return pathLength;
    }

    public Vector3 getStart() {
        return start;
    }

    public Vector3 getEnd() {
        return end;
    }


    public static AdvancedRail from(Vector3 start, Vector3 end, boolean opposite) {
        return from(start, end, opposite, false);
    }

    /**
     * scl(-1f) negates the generator's vectors in place before they are stored; opposite is passed
     * to each of the three generator calls.
     */
    public static AdvancedRail from(Vector3 start, Vector3 end, boolean opposite, boolean temp) {
        Pair<Vector2, Vector2> startEndVectors = AdvancedRailModelGenerator.getCurveStartAndEndVectors(AdvancedRailModelGenerator.toVector2(start), AdvancedRailModelGenerator.toVector2(end), opposite);
        Model model = AdvancedRailModelGenerator.generateModel(start, end, opposite);
        Bezier<Vector2> bezier = AdvancedRailModelGenerator.getBezier(new Vector2(start.x, start.z), new Vector2(end.x, end.z), opposite);

        return new AdvancedRail(model, start, end, startEndVectors.getLeft().scl(-1f), startEndVectors.getRight().scl(-1f), bezier, temp);
    }


    @Override
    public void simulate(IWorld world, long deltaMillis) { }

    @Override
    public void onContinue(IWorld world) { }

    /**
     * A neighbour's back-link is cleared only if it still points here; this rail's own links are
     * left as they are.
     */
    @Override
    public void onRemove(IWorld world) {
        rails.remove(this);
        if (previousRail != null && previousRail.nextRail == this) {
            previousRail.nextRail = null;
        }
        if (nextRail != null && nextRail.previousRail == this) {
            nextRail.previousRail = null;
        }
    }

    @Override
    public void clean() { }

    /**
     * After rotate this reports the former end point.
     */
    @Override
    public Position getPosition() {
        return new Position(start);
    }



    /**
     * Only the geometry is flipped, so that progress 0 lies at the new start; callers adjust the
     * links.
     */
    private void rotate() {
        Vector3 tmp = start;
        start = end;
        end = tmp;

        // rotate path
        path = InvertedPath.from(path);
    }

    /**
     * After swapRails, the flag picks the side that now points away from the caller, so each rail
     * in the chain is flipped once. For example, with A-R-B, R calls B with false, and B's
     * previous is then its old next.
     */
    private void swapConnectedRails(boolean skipPrevious) {
        swapRails();

        if (!skipPrevious && previousRail != null) {
            previousRail.swapConnectedRails(false);
        }

        if (skipPrevious && nextRail != null) {
            nextRail.swapConnectedRails(true);
        }
    }

    /**
     * A link on one side only moves to the other side; rotate then makes the geometry match the
     * new direction.
     */
    private void swapRails() {
        if (previousRail != null && nextRail != null) {
            AdvancedRail tmp = previousRail;
            previousRail = nextRail;
            nextRail = tmp;
        } else if (previousRail != null) {
            nextRail = previousRail;
            previousRail = null;
        } else if (nextRail != null) {
            previousRail = nextRail;
            nextRail = null;
        }

        rotate();
    }

    /**
     * Reverses the whole chain outward in both directions from this rail.
     */
    public void swapConnectedRails() {
        swapRails();

        if (previousRail != null) {
            previousRail.swapConnectedRails(false);
        }

        if (nextRail != null) {
            nextRail.swapConnectedRails(true);
        }
    }

    /**
     * Endpoints are matched with exact Vector3.equals, so they must be identical floats; the link
     * fields are reset first.
     */
    private void checkConnection(Vector3 from, Vector3 to) {
        previousRail = null;
        nextRail = null;

        // If several rails share the endpoint, HashSet iteration order decides which one is
        // picked.
        AdvancedRail previous = rails.stream()
                .filter(other -> other.start.equals(from) || other.end.equals(from))
                .findFirst().orElse(null);

        AdvancedRail next = rails.stream()
                .filter(other -> other.start.equals(to) || other.end.equals(to))
                .findFirst().orElse(null);


        if (previous != null) {
            // The neighbour's end must meet our start, so we reverse its chain if it touches with its
            // start instead.
            if (!previous.end.equals(from)) {
                previous.swapConnectedRails();
            }

            previousRail = previous;
            previous.nextRail = this;
        }

        if (next != null) {
            if (!next.start.equals(to)) {
                // Not yet tied to a previous rail, so flipping ourselves makes our start meet the
                // neighbour's end, and the neighbour becomes our previous rail.
                if (previousRail == null) {
                    rotate();
                    previousRail = next;
                    next.nextRail = this;
                } else {
                    // We are already tied to a previous rail and cannot flip, so the neighbour's
                    // whole chain is reversed and becomes our next side.
                    next.swapConnectedRails();

                    nextRail = next;
                    next.previousRail = this;
                }


            } else {
                // The neighbour's start already meets our end, so it is linked directly.
                nextRail = next;
                next.previousRail = this;
            }
        }
    }

    public AdvancedRail getNextRail() {
        return nextRail;
    }

    public AdvancedRail getPreviousRail() {
        return previousRail;
    }
}
