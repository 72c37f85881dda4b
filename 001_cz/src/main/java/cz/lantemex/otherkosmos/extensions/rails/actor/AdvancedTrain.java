/*
 * Implements a minecart actor that owns a Bullet rigid body built from five boxes. While free, the
 * body is dynamic, and each simulate call looks for a rail endpoint within SCALE units to attach
 * to; attaching makes the body kinematic. From then on, the motion-state callback runs on each new
 * physics tick. It moves progress along the rail's path by currentMotion divided by the path
 * length and applies friction. When progress leaves 0..1 it steps to the neighbouring rail, and
 * with no neighbour it makes the body dynamic again. A static id map lets the contact listener
 * find a train from its body's user index and push it.
 */
package cz.lantemex.otherkosmos.extensions.rails.actor;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.IntMap;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.rails.physics.ScaledKinematicObjectMotionState;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;

import java.util.Optional;

public class AdvancedTrain extends ActorBehaviour {

    /**
     * Each instance takes the next id; id_map gains it in the constructor and loses it in
     * onRemove.
     */
    private static int ID_COUNTER = 0;
    private static IntMap<AdvancedTrain> id_map = new IntMap<>();

    /**
     * Stored as the body's user value so the contact listener can recognise train bodies.
     */
    public static final int BULLET_ID = -3;

    /**
     * Used for the model scale, the motion state, and as the radius for finding a rail.
     */
    private static final float SCALE = 4f;
    private static final float WALL_WIDTH = 0.244f;
    private static final float LENGTH = 2.51f;
    private static final float WIDTH = 1.81f;
    private static final float HEIGHT = 1.26f;

    /**
     * Per tick, friction removes (1 - FRICTION) of the motion: with 0.1 and tickDiff 1, motion
     * becomes 0.1 - 0.02 = 0.08.
     */
    private static final float MOTION = 1f;
    private static final float FRICTION = 0.8f;

    private final btRigidBody body;

    /**
     * Curve parameter on the current rail, 0 at its start and 1 at its end; it may overshoot until
     * the next callback moves to a neighbour.
     */
    private float progress = 0f;
    /**
     * Stays true after detaching, so checkRail re-attaches only after the cart has once been out
     * of reach of every rail.
     */
    private boolean railFound = false;
    private AdvancedRail rail = null;
    private IWorld world;

    /**
     * Physics tick of the last callback; a negative value means no tick has been seen yet.
     */
    private float lastUpdate = -1f;
    /**
     * Signed speed in world units per tick, positive toward the rail's end.
     */
    private float currentMotion = 0f;

    private final int id = ID_COUNTER++;


    public AdvancedTrain() {
        this(ISimulation.Priority.NORMAL);
    }

    public AdvancedTrain(ISimulation.Priority priority) {
        super(Assets.Models.MINECART.get(), priority);
        this.scale = new Vector3(SCALE, SCALE, SCALE);

        // btBoxShape takes half extents; these form a floor slab and four walls.
        btCollisionShape floor = new btBoxShape(new Vector3(LENGTH, WALL_WIDTH, WIDTH));
        btCollisionShape frontSide = new btBoxShape(new Vector3(WALL_WIDTH, HEIGHT, WIDTH));
        btCollisionShape backSide = new btBoxShape(new Vector3(WALL_WIDTH, HEIGHT, WIDTH));
        btCollisionShape leftSide = new btBoxShape(new Vector3(LENGTH, HEIGHT, WALL_WIDTH));
        btCollisionShape rightSide = new btBoxShape(new Vector3(LENGTH, HEIGHT, WALL_WIDTH));

        btCompoundShape shape = new btCompoundShape();
        shape.setMargin(0.1f);
        shape.addChildShape(new Matrix4().trn(0f, -1.016f, 0f), floor);
        shape.addChildShape(new Matrix4().trn(-2.266f, 0f, 0f), frontSide);
        shape.addChildShape(new Matrix4().trn(2.754f, 0f, 0f), backSide);
        shape.addChildShape(new Matrix4().trn(0f, 0f, -1.566f), leftSide);
        shape.addChildShape(new Matrix4().trn(0f, 0f, 2.054f), rightSide);

        // The callback returns true only after it has moved the cart along the rail, and false
        // otherwise.
        btMotionState motionState = new ScaledKinematicObjectMotionState(this.transform, SCALE, () -> {
            float currentWorldTick = Physics.getCurrentWorldTick();

            // The first call only records the tick.
            if (lastUpdate < 0) {
                lastUpdate = currentWorldTick;
                return false;
            }

            float tickDiff = currentWorldTick - lastUpdate;

            // No physics time has passed, so nothing moves.
            if (tickDiff == 0) {
                return false;
            }

            lastUpdate = currentWorldTick;

            if (rail == null) {
                return false;
            }

            // The leftover is carried over: progress 1.2 becomes 0.2 on the next rail. At most one
            // rail is crossed per call.
            if (this.progress > 1f) {
                rail = rail.getNextRail();
                this.progress -= 1f;
            } else if (this.progress < 0f) {
                rail = rail.getPreviousRail();
                this.progress += 1f;
            }

            // Running off the chain makes the body dynamic again, and rail stays null so that
            // simulate searches again.
            if (rail == null) {
                onDetachedFromRail();
                return false;
            }

            if (this.currentMotion == 0) {
                return false;
            }

            // Converts world distance to a curve parameter: motion 0.1, length 20 and tickDiff 1
            // give a step of 0.005. The step uses the speed from before friction is applied.
            float step = currentMotion / rail.getPathLength() * tickDiff;

            this.currentMotion -= (currentMotion - currentMotion * FRICTION) * tickDiff;

            // Tiny speeds snap to zero so that the early return stops further updates.
            if (Math.abs(this.currentMotion) < 0.0001) {
                this.currentMotion = 0f;
            }

            Vector2 nextPos = new Vector2();
            // Sampling happens before progress advances, so the cart is placed at the parameter
            // from the previous step.
            rail.getPath().valueAt(nextPos, this.progress % 1f);

            Vector2 normal = new Vector2();
            rail.getPath().derivativeAt(normal, this.progress % 1f);
            // Gives 180 minus the tangent's angle, normalised to 0..360: a tangent along +x gives
            // 180 and one along +y gives 90.
            float angle = 90f - normal.angleDeg() + 90f;
            angle = angle % 360f;

            if (angle < 0) {
                angle += 360f;
            }

            setRotationY(angle);

            // The path is 2D, so the height is taken from the rail's start plus one unit.
            setTranslation(new Vector3(nextPos.x, rail.getStart().y + 1f, nextPos.y));
            updateTransform();
            this.progress += step;

            return true;
        });

        Vector3 inertia = new Vector3();
        shape.calculateLocalInertia(1f, inertia);

        // Mass is 2 and restitution is 0, so the body does not bounce.
        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(2f, motionState, shape, inertia);
        info.setFriction(0.7f);
        info.setRestitution(0f);

        body = new btRigidBody(info);
        // The user value marks the body as a train, and the user index carries the id used by
        // getById.
        body.setUserValue(BULLET_ID);
        body.setUserIndex(this.id);
        body.setUserIndex2(this.id);
        body.setDamping(0.1f, 0.01f);
        body.setAngularFactor(new Vector3(0.4f, 0.4f, 0.4f));
        body.setWorldTransform(this.transform);

        // The native construction info is no longer needed once the body exists.
        info.dispose();

        id_map.put(this.id, this);
    }

    /**
     * Only attaching happens here; the motion-state callback does the movement.
     */
    @Override
    public void simulate(IWorld world, long deltaMillis) {
        // attach to rail

        if (rail == null) {
            checkRail();
        }
    }

    @Override
    public void onContinue(IWorld world) { }

    @Override
    public void onRemove(IWorld world) {
        // The body is removed from the physics world before its native memory is released.
        Physics.removeRigidBody(body);
        body.dispose();

        id_map.remove(this.id);
    }

    @Override
    public void clean() { }

    @Override
    public void onAttached(IWorld world) {
        // checkRail needs the world and does nothing until it is set.
        this.world = world;

        // The body is added once with group 4 and mask 38.
        Physics.addRigidBody(this.body, (short) 4, (short) 38);
    }

    private void onAttachedToRail() {
        body.setCollisionFlags(btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);
        // DISABLE_DEACTIVATION keeps Bullet from putting the body to sleep, so the callback keeps
        // running.
        body.setActivationState(Collision.DISABLE_DEACTIVATION);
        body.activate(true);
    }

    private void onDetachedFromRail() {
        // Zero flags make the body a normal dynamic body again.
        body.setCollisionFlags(0);
        body.setActivationState(Collision.ACTIVE_TAG);
        body.activate(true);
    }

    private void checkRail() {

        if (world == null || rail != null) {
            return;
        }

        // find closest rail
        Vector3 pos = getPosition().getPosition();

        Optional<AdvancedRail> closesRail = findClosestRail(pos, SCALE);

        if (!closesRail.isPresent()) {
            if (railFound == true) {
                railFound = false;
            }
            return;
        }

        if (railFound == true) {
            return;
        }

        rail = closesRail.get();

        // The nearer end sets the direction: near the start, progress 0 and speed 0.1 toward the
        // end; near the end, progress 0.9999 and speed -0.1. 0.9999 stays below 1, so no crossing
        // happens at once.
        if (rail.getStart().dst2(pos) < rail.getEnd().dst2(pos)) {
            currentMotion = MOTION * 0.1f;
            progress = 0f;
        } else {
            currentMotion = -MOTION * 0.1f;
            progress = 0.9999f;
        }

        onAttachedToRail();

        railFound = true;
    }

    /**
     * Squared distances are compared with the squared radius. A rail qualifies if either endpoint
     * is in range, and it is ranked by an endpoint distance.
     */
    private Optional<AdvancedRail> findClosestRail(Vector3 position, float radius) {

        AdvancedRail closest = null;

        float closestDistance = Float.MAX_VALUE;

        radius *= radius;

        for (ActorBehaviour actor: world.getActors()) {
            if (!(actor instanceof AdvancedRail rail)) {
                continue;
            }

            float dst1 = rail.getStart().dst2(position);
            float dst2 = rail.getEnd().dst2(position);

            if (dst1 > radius && dst2 > radius) {
                continue;
            }


            if (dst1 < closestDistance) {
                closestDistance = dst1;
                closest = rail;
                continue;
            }

            if (dst2 < closestDistance) {
                closestDistance = dst2;
                closest = rail;
            }
        }

        return Optional.ofNullable(closest);
    }


    /**
     * Only the impulse's component along the rail tangent counts, scaled by -cos of the angle
     * between them. An impulse exactly opposite the tangent adds len × 0.05. The passed vector is
     * normalised in place.
     */
    public void push(Vector2 impulse) {
        if (this.rail == null) {
            return;
        }

        Vector2 axis = new Vector2();
        this.rail.getPath().derivativeAt(axis, this.progress);
        axis.nor();

        float impulseLength = impulse.len();
        impulse.nor();

        float axisAngleRad = axis.angleRad(impulse);
        float angleScale = (float) -Math.cos(axisAngleRad);

        this.currentMotion += impulseLength * angleScale * MOTION * 0.05f;
    }

    /**
     * Each translation change also moves the rigid body, so the callback's setTranslation keeps
     * physics and the model in step.
     */
    @Override
    public void setTranslation(Vector3 vector) {
        super.setTranslation(vector);
        updateTransform();
        this.body.setWorldTransform(this.transform);
    }

    @Override
    public void setTranslation(float x, float y, float z) {
        super.setTranslation(x, y, z);
        updateTransform();
        this.body.setWorldTransform(this.transform);
    }

    @Override
    public void trn(float x, float y, float z) {
        super.trn(x, y, z);
        updateTransform();
        this.body.setWorldTransform(this.transform);
    }

    /**
     * Position is read from the body and copied into translation, so it follows the physics
     * simulation while the cart is dynamic.
     */
    @Override
    public Position getPosition() {
        body.getWorldTransform().getTranslation(this.translation);
        return new Position(this.translation.x, this.translation.y, this.translation.z);
    }


    public static Optional<AdvancedTrain> getById(int id) {
        return Optional.ofNullable(id_map.get(id));
    }
}
