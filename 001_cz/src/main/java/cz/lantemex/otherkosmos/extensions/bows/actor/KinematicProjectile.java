package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.extensions.bows.BowModuleDebugDrawer;
import cz.lantemex.otherkosmos.map.IWorld;

/**
 * A base class for projectiles whose orientation is updated by a simulation strategy
 * while they are moving, and which stop once they collide.
 */
public abstract class KinematicProjectile extends Projectile {
    private final SimulationStrategy simulationStrategy;

    protected boolean isStopped = false;

    /**
     * Creates a new kinematic projectile with specified parameters.
     *
     * @param model The visual model used for rendering
     * @param startVelocity Initial velocity magnitude (0-100 scale)
     * @param startDirection Initial direction vector (will be normalized)
     * @param startPosition Initial position in world space
     * @param simulationStrategy Strategy that defines how the projectile moves
     */
    public KinematicProjectile(Model model, float startVelocity, Vector3 startDirection, Vector3 startPosition, SimulationStrategy simulationStrategy) {
        super(model, startVelocity, startDirection, startPosition);
        this.simulationStrategy = simulationStrategy;
    }

    /**
     * Updates the projectile's state for the current time step.
     * Processes behaviors and position updates.
     *
     * @param world The game world
     * @param deltaMillis Time elapsed since last update in milliseconds
     */
    @Override
    public void simulate(IWorld world, long deltaMillis) {
         // Behaviours keep running after the projectile stops, so effects tied to a landed
         // projectile still update.
         behaviors.forEach(ab -> ab.simulate(world, deltaMillis));

         if(isStopped){
             return;
         }

        // While moving, the physics body is the source of truth and the render transform is copied
        // from it.
        projectileRigidBody.getWorldTransform(transform);
        Vector3 currentPosition = transform.getTranslation(new Vector3());
        translation.set(currentPosition);

        Vector3 velocity = projectileRigidBody.getLinearVelocity();

        // Below a squared speed of 0.0001 (speed 0.01) the direction from two nearly equal
        // positions would be unstable, so rotation is skipped.
        if(velocity.len2() > 0.0001f) {
            simulationStrategy.simulate(this, world, deltaMillis);
        }

        BowModuleDebugDrawer.getInstance().addProjectileTrajectory(this, lastPosition.cpy(), currentPosition.cpy());

        // Must run after the strategy, which derives direction from the gap between the current
        // and last position.
        lastPosition.set(currentPosition);
    }

    @Override
    public boolean isStopped() {
        return isStopped;
    }

    @Override
    public synchronized void onCollision(Vector3 collisionPoint) {
        // Marks the stop and runs the base collision handling; subclasses that override this must
        // also set the flag themselves or simulation keeps running.
        isStopped = true;
        super.onCollision(collisionPoint);
    }
}
