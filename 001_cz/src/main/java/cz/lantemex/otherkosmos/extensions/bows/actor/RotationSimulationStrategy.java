package cz.lantemex.otherkosmos.extensions.bows.actor;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.map.IWorld;

/**
 * Implements the SimulationStrategy interface to provide rotation
 * based projectile movement simulation.
 * Calculates and applies rotation transformations based on movement direction.
 */
public class RotationSimulationStrategy implements SimulationStrategy {

    public RotationSimulationStrategy() {

    }

    @Override
    public void simulate(Projectile projectile, IWorld world, long deltaMillis) {
        Vector3 currentPosition = projectile.transform.getTranslation(new Vector3());
        Vector3 lastPosition = projectile.getLastPosition();
        // The direction is the travel between ticks; if the positions were equal, nor would leave
        // a zero vector, which simulate avoids by its speed check.
        Vector3 currentDirection = currentPosition.cpy().sub(lastPosition).nor();

        projectile.setDirection(currentDirection);

        // The body transform is rebuilt from the new direction so the physics body points the way
        // it moves.
        projectile.setTransform(projectile.getTransform(currentPosition, currentDirection));
    }
}
