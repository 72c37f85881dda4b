package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.extensions.bows.BowModuleDebugDrawer;
import cz.lantemex.otherkosmos.extensions.bows.actor.behavior.ProjectileBehavior;
import cz.lantemex.otherkosmos.extensions.bows.item.Shootable;
import cz.lantemex.otherkosmos.extensions.bows.item.Targetable;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.Physics;

import java.util.ArrayList;
import java.util.List;

public abstract class Projectile extends ActorBehaviour implements Shootable {
    // Gravitational acceleration vector in m/s²
    protected static final Vector3 GRAVITY = new Vector3(0, -9.81f, 0);

    // Launch speed range in m/s; the 0-100 power scale is mapped onto it
    protected static final float MAX_VELOCITY = 40f;
    protected static final float MIN_VELOCITY = 10f;

    protected btRigidBody projectileRigidBody;

    // Current direction vector of the projectile
    protected final Vector3 direction;

    // Initial velocity vector when the projectile is launched
    // Represents the projectile's speed and direction at launch time
    protected final Vector3 velocityVector;

    // Stores the last known position of the projectile
    // Updated during movement simulation and collision checks
    protected final Vector3 lastPosition;

    // List of behaviors to update
    protected final List<ProjectileBehavior> behaviors;


    /**
     * Creates a new projectile with specified parameters
     * and initializes its rigid body.
     *
     * @param model The visual model used for rendering
     * @param startVelocity Initial velocity magnitude (0-100 scale)
     * @param startDirection Initial direction vector (will be normalized)
     * @param startPosition Initial position in world space
     */
    public Projectile(Model model, float startVelocity, Vector3 startDirection, Vector3 startPosition) {
        super(model);

        this.direction = startDirection.cpy().nor();
        this.lastPosition = startPosition.cpy();

        // Maps power 0..100 linearly to 10..40 m/s; example: power 50 gives 30*0.5+10 = 25 m/s.
        // Values outside 0..100 are not clamped.
        float velocity = (MAX_VELOCITY - MIN_VELOCITY) * (startVelocity / 100f) + MIN_VELOCITY;

        this.velocityVector = direction.cpy().scl(velocity);

        behaviors = new ArrayList<>();

        // Called from the constructor, so subclass fields are not yet initialised when
        // initializeRigidBody runs; only superclass state and static values are safe there.
        initializeRigidBody(startPosition);
    }

    protected abstract void initializeRigidBody(Vector3 position);

    /**
     * Updates the projectile's state for the current time step.
     * Processes behaviors and position updates.
     *
     * @param world The game world
     * @param deltaMillis Time elapsed since last update in milliseconds
     */
    @Override
    public void simulate(IWorld world, long deltaMillis) {
        behaviors.forEach(ab -> ab.simulate(world, deltaMillis));

        projectileRigidBody.getWorldTransform(transform);
        Vector3 currentPosition = transform.getTranslation(new Vector3());
        translation.set(currentPosition);

        BowModuleDebugDrawer.getInstance().addProjectileTrajectory(this, lastPosition.cpy(), currentPosition.cpy());

        lastPosition.set(currentPosition);
    }

    public <T extends Projectile> void addBehavior(ProjectileBehavior<T> behavior) {
        // Only one behaviour per concrete class is kept; a second of the same class is silently
        // ignored.
        boolean alreadyExists = behaviors.stream()
                .anyMatch(ab -> ab.getClass().equals(behavior.getClass()));

        if (!alreadyExists) {
            behaviors.add(behavior);
        }
    }

    /**
     * Sets the translation of the projectile and updates its transform.
     *
     * @param translation New position vector
     */
    @Override
    public void setTranslation(Vector3 translation) {
        super.setTranslation(translation);
        updateTransform();
        projectileRigidBody.setWorldTransform(transform);
    }

    public void setTransform(Matrix4 transform) {
        this.transform.set(transform);
        projectileRigidBody.setWorldTransform(this.transform);
    }

    /**
     * Updates the projectile's direction and its transform.
     *
     * @param direction New direction vector
     */
    public void setDirection(Vector3 direction) {
        // The vector is copied into the existing field because direction is final and shared with
        // getTransform callers.
        this.direction.set(direction);
        updateTransform();
    }
    public Vector3 getCenterPosition(){
        return projectileRigidBody.getWorldTransform().getTranslation(new Vector3());
    }

    @Override
    public Position getPosition() {
        projectileRigidBody.getWorldTransform().getTranslation(translation);
        return new Position(translation.x, translation.y, translation.z);
    }

    @Override
    public void onAttached(IWorld world) {
        Physics.addRigidBody(projectileRigidBody);

        behaviors.forEach(b -> b.initialize(this));
    }

    public Matrix4 getTransform(Vector3 pos, Vector3 dir) {
        Matrix4 transformMatrix = new Matrix4();
        // The model's local Y axis is treated as the projectile's forward axis and rotated onto
        // dir.
        transformMatrix.setToRotation(Vector3.Y, dir.cpy().nor());
        transformMatrix.trn(pos.cpy());
        return transformMatrix;
    }

    @Override
    public void onHit(IWorld world, Targetable target) {
        velocityVector.setZero();
    }

    public Vector3 getLastPosition(){
        return lastPosition;
    }

    public Vector3 getDirection(){
        return direction.cpy();
    }

    /**
     * Despite its name this sets nothing; it only returns pos, since the rotation leaves the
     * translation unchanged.
     */
    public Vector3 setTransform(Vector3 pos, Vector3 dir) {
        Matrix4 transformMatrix = new Matrix4();
        transformMatrix.setToRotation(Vector3.Y, dir.cpy().nor());
        transformMatrix.trn(pos.cpy());

        return transformMatrix.getTranslation(new Vector3());
    }

    public synchronized void onCollision(Vector3 collisionPoint){
        behaviors.forEach(ab -> ab.onHit(GameFactory.getInstance().getWorld()));
    }

    @Override
    public void onContinue(IWorld world) {

    }

    @Override
    public void onRemove(IWorld world) {
        // Behaviours are notified before the body leaves the physics world, so they can still read
        // its state.
        behaviors.forEach(ab -> ab.onRemove(world));
        Physics.removeRigidBody(projectileRigidBody);
    }

    @Override
    public void clean() {

    }

    /**
     * Plain projectiles never report as stopped; KinematicProjectile overrides this.
     */
    public boolean isStopped() {
        return false;
    }
}
