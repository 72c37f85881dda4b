package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCompoundShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.extensions.bows.BowModuleDebugDrawer;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.MyMotionState;

/**
 * Represents an arrow in the game world.
 * Manages the physical representation and behavior of an arrow projectile.
 * Handles movement physics, collision detection, and orientation.
 * Extends KinematicProjectile to implement the projectile lifecycle.
 */
public class Arrow extends KinematicProjectile {
    /**
     * Sentinel meaning "not yet computed"; it is static, so the first arrow to call getDotOffset
     * fixes the value for every arrow.
     */
    private static float DOT_OFFSET = -1;
    private static final float MASS = 0.1f;

    /**
     * Creates a new arrow with specified parameters.
     *
     * @param startVelocity Initial velocity power (0-100 scale)
     * @param startDirection Initial direction vector (will be normalized)
     * @param startPosition Initial position in world space
     */
    public Arrow(float startVelocity, Vector3 startDirection, Vector3 startPosition) {
        // Arrows always use RotationSimulationStrategy, so each frame in flight they turn to face
        // their direction of travel.
        super(Assets.Models.ARROW.get(), startVelocity, startDirection, startPosition,
                new RotationSimulationStrategy());
    }

    /**
     * Creates an arrow with default initial velocity.
     */
    public Arrow(Vector3 startDirection, Vector3 startPosition) {
        // MAX_VELOCITY is 40, used here as the power value, so the mapped launch speed is
        // (40-10)*(40/100)+10 = 22.
        this(MAX_VELOCITY, startDirection, startPosition);
    }

    @Override
    protected void initializeRigidBody(Vector3 startPosition){
        btBoxShape collisionShape = new btBoxShape(new Vector3(0.1f, 0.1f, 0.1f));
        btCompoundShape compoundShape = new btCompoundShape();
        // The box is offset 0.2 up the local Y axis, the axis getTransform rotates onto the flight
        // direction, so the collision volume sits toward the front of the arrow.
        compoundShape.addChildShape(new Matrix4().trn(0f, 0.2f, 0f), collisionShape);

        MyMotionState motionState = new MyMotionState(transform);

        Vector3 inertia = new Vector3();
        compoundShape.calculateLocalInertia(MASS, inertia);

        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(
                MASS, motionState, compoundShape, inertia);

        info.setFriction(0.5f);
        info.setRestitution(0.1f);

        projectileRigidBody = new btRigidBody(info);

        projectileRigidBody.setUserIndex(2);
        projectileRigidBody.setUserValue(2);

        projectileRigidBody.setDamping(0f, 0.05f);

        projectileRigidBody.setGravity(GRAVITY);


        // CF_NO_CONTACT_RESPONSE makes the arrow report contacts without bouncing off them; the
        // stop is then done in onCollision.
        projectileRigidBody.setCollisionFlags(projectileRigidBody.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK | btCollisionObject.CollisionFlags.CF_NO_CONTACT_RESPONSE);
        projectileRigidBody.setActivationState(Collision.ACTIVE_TAG);

        projectileRigidBody.setWorldTransform(getTransform(startPosition, direction));
        projectileRigidBody.setLinearVelocity(velocityVector);

        // The construction info is only needed to build the body, so it is disposed once the body
        // exists.
        info.dispose();

        projectileRigidBody.userData = this;

        // CCD is enabled because a small, fast body could otherwise pass through thin geometry
        // between two physics steps.
        projectileRigidBody.setCcdMotionThreshold(0.01f);
        projectileRigidBody.setCcdSweptSphereRadius(0.03f);

        createSimulation(new Position(startPosition));
    }

    @Override
    public synchronized void onCollision(Vector3 collisionPoint){
        if(!isStopped()){
            // The point is copied because the sub call below mutates it, which must not reach the
            // caller's vector.
            collisionPoint = collisionPoint.cpy();

            Vector3 direction = this.direction.cpy();

            // Set before the body is frozen so that simulate stops reading the transform from the
            // body on the next tick.
            isStopped = true;

            BowModuleDebugDrawer.getInstance().addProjectileTrajectory(this, lastPosition.cpy(), collisionPoint.cpy());

            projectileRigidBody.setLinearVelocity(Vector3.Zero);
            projectileRigidBody.setAngularVelocity(Vector3.Zero);
            projectileRigidBody.setActivationState(Collision.DISABLE_SIMULATION);
            // The flags are replaced, not combined, so the contact-response flags from
            // initializeRigidBody are dropped and the body stays frozen as kinematic.
            projectileRigidBody.setCollisionFlags(btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);

            // Pull the arrow back along its direction so that its tip sits at the collision point
            Matrix4 trans = getTransform(collisionPoint.sub(direction.cpy().nor().scl(getDotOffset())), direction.nor());

            // The local transform and the body transform get the same matrix so the render and
            // physics positions agree.
            transform.set(trans);
            lastPosition.set(collisionPoint.cpy());

            projectileRigidBody.setWorldTransform(trans);

            behaviors.forEach(ab -> ab.onHit(GameFactory.getInstance().getWorld()));
        }
    }

    /**
     * Sets the translation of the arrow and updates its transform.
     *
     * @param vector The new translation vector
     */
    @Override
    public void setTranslation(Vector3 vector){
        super.setTranslation(vector);
        updateTransform();
        projectileRigidBody.setWorldTransform(transform);
    }

    /**
     * Sets the individual components of the translation and updates transform.
     *
     * @param x X translation component
     * @param y Y translation component
     * @param z Z translation component
     */
    @Override
    public void setTranslation(float x, float y, float z){
        super.setTranslation(x, y, z);
        updateTransform();
        projectileRigidBody.setWorldTransform(transform);
    }

    /**
     * Translates the arrow by the specified amounts in each axis.
     *
     * @param x X translation amount
     * @param y Y translation amount
     * @param z Z translation amount
     */
    @Override
    public void trn(float x, float y, float z) {
        super.trn(x, y, z);
        updateTransform();
        projectileRigidBody.setWorldTransform(transform);
    }

    /**
     * Gets or calculates the dot offset value from the model's bounding box.
     * Used to place the arrow correctly at the collision point.
     *
     * @return The calculated dot offset value
     */
    public float getDotOffset() {
        // Computed lazily because the model's bounding box is only read here, once per program
        // run.
        if (DOT_OFFSET == -1) {
            BoundingBox boundingBox = new BoundingBox();
            this.calculateBoundingBox(boundingBox);
            // Example: a model whose bounding box reaches y = 0.8 gives an offset of 0.7 along the
            // direction.
            DOT_OFFSET = boundingBox.max.y - 0.1f;
        }
        return DOT_OFFSET;
    }
}
