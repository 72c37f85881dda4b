package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.MyMotionState;

/**
 * Represents a stone projectile in the game world.
 * Implements a physics-based rigid body simulation with
 * an initial velocity in the throwing direction.
 */
public class Stone extends Projectile {
    // Physical properties
    private static final float BOX_HALF_SIZE = 0.1f;  // Half size of collision box
    private static final float MASS = 1f;            // Mass in kg

    // Throwing mechanics
    private static final float DEFAULT_START_SPEED = 15f;     // Default throw power (0-100 scale)

    // Physics material properties
    private static final float FRICTION = 0.7f;        // Surface friction
    private static final float RESTITUTION = 0.3f;     // Bounciness
    private static final float LINEAR_DAMPING = 0.1f;  // Air resistance
    private static final float ANGULAR_DAMPING = 0.2f; // Rotation resistance

    /**
     * Creates a new stone with specified parameters.
     * Calculates initial velocity based on throwing direction and power.
     *
     * @param startVelocity Power of the throw (0-100 scale, mapped to a speed between 10 and 40)
     * @param startDirection Direction vector for throwing
     * @param startPosition Starting position in world space
     */
    public Stone(float startVelocity, Vector3 startDirection, Vector3 startPosition) {
        super(Assets.Models.STONE.get(), startVelocity, startDirection, startPosition);
    }

    /**
     * Creates a stone with default throwing strength.
     */
    public Stone(Vector3 startDirection, Vector3 startPosition) {
        this(DEFAULT_START_SPEED, startDirection, startPosition);
    }

    @Override
    protected void initializeRigidBody(Vector3 startPosition){
        // A cube of 0.2 per side, centred on the stone, unlike the arrow's offset shape.
        btBoxShape collisionShape = new btBoxShape(new Vector3(BOX_HALF_SIZE, BOX_HALF_SIZE, BOX_HALF_SIZE));
        MyMotionState motionState = new MyMotionState(transform);

        Vector3 inertia = new Vector3();
        collisionShape.calculateLocalInertia(MASS, inertia);

        btRigidBody.btRigidBodyConstructionInfo info = new btRigidBody.btRigidBodyConstructionInfo(MASS, motionState, collisionShape, inertia);
        info.setFriction(FRICTION);
        info.setRestitution(RESTITUTION);

        projectileRigidBody = new btRigidBody(info);
        projectileRigidBody.setUserIndex(2);
        projectileRigidBody.setUserValue(2);

        projectileRigidBody.setDamping(LINEAR_DAMPING, ANGULAR_DAMPING);

        projectileRigidBody.setGravity(GRAVITY);

        // Unlike the arrow, contact response stays on, so stones bounce and roll using the
        // friction and restitution above.
        projectileRigidBody.setCollisionFlags(projectileRigidBody.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK);
        projectileRigidBody.setActivationState(Collision.ACTIVE_TAG);

        projectileRigidBody.setWorldTransform(getTransform(startPosition, direction));
        projectileRigidBody.setLinearVelocity(velocityVector);

        info.dispose();

        projectileRigidBody.userData = this;

        projectileRigidBody.setCcdMotionThreshold(0.01f);
        // A wider swept sphere than the arrow's to match the larger collision box.
        projectileRigidBody.setCcdSweptSphereRadius(0.05f);

        createSimulation(new Position(startPosition));
    }
}
