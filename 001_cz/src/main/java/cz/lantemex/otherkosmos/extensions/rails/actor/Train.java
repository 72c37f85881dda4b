/*
 * A minecart-like physics actor that can lock onto straight rails. The constructor builds a
 * box-walled compound body and a static anchor joined by a rotation-limiting 6DOF constraint. Each
 * simulate call inspects the block at the cart's position: on a straight rail it snaps the cart
 * onto the rail and restricts its motion to the rail's axis, and when neither that block nor the
 * one below is a rail it restores free movement. The derailed flag ensures attach and detach only
 * act when the state actually changes. The translation overrides copy the actor transform into the
 * body, and getPosition reads it back from the body.
 */
package cz.lantemex.otherkosmos.extensions.rails.actor;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.collision.btEmptyShape;
import com.badlogic.gdx.physics.bullet.dynamics.btGeneric6DofSpring2Constraint;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.rails.block.type.RailBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.MyMotionState;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.utils.Pair;

public class Train extends ActorBehaviour {
    /**
     * Half-thickness of the floor and walls; btBoxShape takes half extents.
     */
    private static final float WALL_WIDTH = 0.0585f;

    /**
     * Half extents of the cart, so a full length of 1.25 becomes 0.625.
     */
    private static final float LENGTH = 1.25f / 2;
    private static final float WIDTH = 0.9f / 2;
    private static final float HEIGHT = 0.625f / 2;
    /**
     * In degrees; the constructor turns it into about 0.3927 radians for the tilt limit.
     */
    private static final float MAX_VERTICAL_ANGLE = 22.5f;
    private final btRigidBody body;
    private final btRigidBody anchor;
    private final Matrix4 anchorTransform;
    private final btGeneric6DofSpring2Constraint rotationLimitConstraint;

    /**
     * Starts true so the first straight rail found triggers attachToRail.
     */
    private boolean derailed = true;

    public Train() {
        this(ISimulation.Priority.NORMAL);
    }

    public Train(ISimulation.Priority priority) {
        super(Assets.Models.MINECART.get(), priority);

        btCollisionShape floor = new btBoxShape(new Vector3(LENGTH, WALL_WIDTH, WIDTH));
        btCollisionShape frontSide = new btBoxShape(new Vector3(WALL_WIDTH, HEIGHT, WIDTH));
        btCollisionShape backSide = new btBoxShape(new Vector3(WALL_WIDTH, HEIGHT, WIDTH));
        btCollisionShape leftSide = new btBoxShape(new Vector3(LENGTH, WALL_WIDTH, WALL_WIDTH));
        btCollisionShape rightSide = new btBoxShape(new Vector3(LENGTH, WALL_WIDTH, WALL_WIDTH));

        btCompoundShape shape = new btCompoundShape();

        shape.setMargin(0.1f);
        // Child boxes are placed relative to the body origin: floor below, front/back along X,
        // left/right along Z.
        shape.addChildShape(new Matrix4().trn(0, -0.254f, 0), floor);
        shape.addChildShape(new Matrix4().trn(-0.5665f, 0, 0), frontSide);
        shape.addChildShape(new Matrix4().trn(0.6835f, 0, 0), backSide);
        shape.addChildShape(new Matrix4().trn(0, 0, -0.3915f), leftSide);
        shape.addChildShape(new Matrix4().trn(0, 0, 0.5085f), rightSide);

        MyMotionState motionState = new MyMotionState(transform);

        Vector3 inertia = new Vector3();
        shape.calculateLocalInertia(1, inertia);

        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(2f, motionState, shape, inertia);
        info.setFriction(0.7f);
        info.setRestitution(0.0f);

        body = new btRigidBody(info);

        body.setUserValue(-2);
        body.setDamping(.1f, .01f);
        // Damps rotational response to 40% on every axis; detachFromRail sets the same factor
        // again.
        body.setAngularFactor(new Vector3(.4f, .4f, .4f));
        body.setWorldTransform(transform);
        info.dispose();


        // The anchor starts at the cart's initial transform.
        anchorTransform = new Matrix4().idt().set(transform);
        // Zero mass makes the anchor a static Bullet body.
        anchor = new btRigidBody(0, null, new btEmptyShape());
        anchor.setWorldTransform(anchorTransform);

        rotationLimitConstraint = new btGeneric6DofSpring2Constraint(body, anchor, new Matrix4().idt(), new Matrix4().idt());
        // A linear lower limit above the upper limit leaves those axes free in Bullet's 6DOF
        // constraint, so only rotation is bounded.
        rotationLimitConstraint.setLinearLowerLimit(new Vector3(1, 1, 1));
        rotationLimitConstraint.setLinearUpperLimit(Vector3.Zero);
        float radianAngle = (float) Math.toRadians(MAX_VERTICAL_ANGLE);
        // X may tilt within ±22.5°, Y is pinned at π (equal bounds) and Z is pinned at 0.
        rotationLimitConstraint.setAngularLowerLimit(new Vector3(-radianAngle, (float) Math.PI, 0));
        rotationLimitConstraint.setAngularUpperLimit(new Vector3(radianAngle, (float) Math.PI, 0));
    }

    @Override
    public void simulate(IWorld world, long deltaMillis) {
        Position pos = getPosition();
        WorldBlockProvider provider = world.getBlockAtWorldPosition(pos);

        // Sleeping bodies are skipped, so rail state changes only while the body is awake.
        if (body.isActive()) {
            if (provider == null) {
                detachFromRail();
                return;
            }

            IBlock block = provider.getBlock();
            WorldBlockProvider providerUnder = provider.getWorld().getBlockAtWorldPosition(pos.getBlockPosition(Position.Direction.BOTTOM));
            IBlock blockUnder = providerUnder == null ? null : providerUnder.getBlock();

            // Rail blocks are identified by their id being the RailBlock class.
            if (block.getId() == RailBlock.class) {
                Pair<Position.Direction, Position.Direction> directions = RailBlock.getRailDirections(provider);
                Position.Direction direction0 = directions.getLeft();
                Position.Direction direction1 = directions.getRight();

                // Only straight rails, whose two directions share an axis, attach; on other rail
                // shapes the state stays as it is, but the down force below still applies.
                if (direction0.getAxis() == direction1.getAxis()) {
                    attachToRail(provider, direction0, pos);
                }
            } else if (blockUnder == null || blockUnder.getId() != RailBlock.class) {
                detachFromRail();
                return;
            } else {
                return;
            }

            // Push the cart down along its own up axis to keep it pressed onto the rail
            Quaternion quaternion = new Quaternion();
            body.getWorldTransform().getRotation(quaternion);
            quaternion.nor();

            Vector3 railForce = new Vector3(0, -1f, 0);
            railForce.mul(quaternion);
            // Applying the force 0.28125 below the center gives a righting torque when the cart
            // tilts.
            body.applyForce(railForce, new Vector3(0, -0.28125f, 0));
        }
    }

    private void attachToRail(WorldBlockProvider provider, Position.Direction direction, Position pos) {
        if(!derailed) {
            return;
        }

        derailed = false;

        boolean ascending = RailBlock.ascendingState.get(provider.getState());
        Position blockPos = provider.getPosition();

        // Snaps to the block center with the bottom just above the block; for a block at y=10 this
        // gives y = 10 + 0.3125 + 0.051 = 10.3635.
        Vector3 fixedPos = new Vector3(blockPos.getFloorX() + 0.5f, blockPos.getFloorY() + HEIGHT + 0.05f + 0.001f, blockPos.getFloorZ() + 0.5f);

        if(ascending) {
            // Ascending rails are raised by half a block.
            fixedPos.y += 0.5f;
        }

        Vector3 rotation = new Vector3();
        Vector3 currentVelocity = body.getLinearVelocity();
        // Vertical speed is discarded, and the speed across the rail is cleared in the branch
        // below, so only the along-rail speed is kept.
        currentVelocity.y = 0;

        if (direction.getAxis() == Position.Direction.Axis.X) {
            currentVelocity.z = 0;
            // Along X the cart may only rotate around Z.
            body.setAngularFactor(new Vector3(0, 0, 1f));
            if (ascending) {
                // 22.5 / 100 gives 0.225 degrees, about 0.003927 radians, signed by the direction
                // vector.
                rotation.z = (float) Math.toRadians(MAX_VERTICAL_ANGLE/ 100f) * direction.toVector3().z;
            }
        } else {
            currentVelocity.x = 0;
            rotation.y = 90;
            body.setAngularFactor(new Vector3(1f, 0, 0));
            if (ascending) {
                rotation.x = (float) Math.toRadians(MAX_VERTICAL_ANGLE / 100) * direction.toVector3().x;
            }
        }

        // Nearly frictionless and undamped while on the rail, so the cart coasts.
        body.setFriction(0.01f);
        body.setDamping(0, 0);
        // Velocities are zeroed before teleporting so the reposition starts from rest; the
        // along-rail speed is restored last.
        body.setLinearVelocity(Vector3.Zero);
        body.setAngularVelocity(Vector3.Zero);

        setRotationX(rotation.x);
        setRotationY(rotation.y);
        setRotationZ(rotation.z);
        setTranslation(fixedPos);

        // For a direction of +X or -X the factor becomes (1,1,0), so movement is limited to the
        // rail axis and vertical.
        Vector3 linearVector = direction.toVector3();
        linearVector.x = Math.abs(linearVector.x);
        linearVector.y = 1;
        linearVector.z = Math.abs(linearVector.z);

        body.setLinearFactor(linearVector);
        body.setLinearVelocity(currentVelocity);
    }

    /**
     * Restores free-body friction, damping and full linear and angular freedom.
     */
    private void detachFromRail() {
        if(derailed) {
            return;
        }

        derailed = true;
        body.setLinearFactor(new Vector3(1f,1f,1f));
        body.setAngularFactor(new Vector3(.4f, .4f, .4f));
        body.setFriction(0.7f);
        body.setDamping(.1f, .1f);
    }

    @Override
    public void onContinue(IWorld world) {
    }

    @Override
    public void onRemove(IWorld world) {
        // Both bodies leave the physics world and are disposed here; the compound shape and its
        // child boxes are not.
        Physics.removeRigidBody(body);
        Physics.removeRigidBody(anchor);
        // Disposal comes after removal from the physics world.
        body.dispose();
        anchor.dispose();
    }

    @Override
    public void clean() {
    }

    @Override
    public void setTranslation(Vector3 vector) {
        // updateTransform must run before the body is updated so the body gets the new transform.
        super.setTranslation(vector);
        updateTransform();
        body.setWorldTransform(transform);
    }

    @Override
    public void setTranslation(float x, float y, float z) {
        super.setTranslation(x, y, z);
        updateTransform();
        body.setWorldTransform(transform);
    }

    @Override
    public void trn(float x, float y, float z) {
        super.trn(x, y, z);
        updateTransform();
        body.setWorldTransform(transform);
    }

    @Override
    public Position getPosition() {
        // Reads the body's transform into the shared translation field, so the position follows
        // the physics simulation.
        body.getWorldTransform().getTranslation(this.translation);
        return new Position(this.translation.x, this.translation.y, this.translation.z);
    }

    @Override
    public void onAttached(IWorld world) {
        // The body is added once with group 4 and mask 38.
        Physics.addRigidBody(body, (short) 4, (short) 38);
        // The anchor is added without a collision group or mask.
        Physics.addRigidBody(anchor);
    }
}
