/*
 * Blows a sphere of blocks out of the world around its own position. On the first due tick it
 * turns every block within the radius to air, gathers actors near any of those positions for
 * removal, replaces its own block with air and ends. A delay gate, using the inherited timer reset
 * on the first call, sits in front of this.
 */
package cz.lantemex.otherkosmos.extensions.bows.block.simulation;

import com.badlogic.gdx.Gdx;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExplosionSimulation extends Simulation {
  private static final int DEFAULT_EXPLOSION_RADIUS = 6;
  private static final long EXPLOSION_DELAY = 0;

  private final int explosionRadius;
  /**
   * Guards the one-time timer reset so later ticks measure from the first simulate call instead of
   * restarting each time.
   */
  private boolean explosionStarted = false;

  public ExplosionSimulation(Position position) {
    this(DEFAULT_EXPLOSION_RADIUS, position);
  }

  public ExplosionSimulation(int explosionRadius, Position position) {
    super(position);
    this.explosionRadius = explosionRadius;
  }

  @Override
  public ISimulationResult simulate(IWorld world) {
    if (!explosionStarted) {
      explosionStarted = true;
      resetTime();
    }

    // While resetTimeIfOver reports false the explosion waits and the simulation keeps running.
    if (!resetTimeIfOver(EXPLOSION_DELAY)) {
      return continueSimulation();
    }

    applyExplosion(world);
    blockProvider.changeBlockClass(AirBlock.class);
    world.changeBlockInWorld(position, blockProvider);

    return endSimulation();
  }

  @Override
  public void onContinue(IWorld world) {

  }

  @Override
  public void onRemove(IWorld world) {

  }

  @Override
  protected void cleanSimulationData() {

  }

  private void applyExplosion(IWorld world) {
    int cx = position.getIntX();
    int cy = position.getIntY();
    int cz = position.getIntZ();
    // A set, because an actor within 1 unit of several blast points would otherwise be collected
    // and removed more than once.
    Set<ActorBehaviour> actors = new HashSet<>();

    // Scans the cube from -radius to +radius on each axis and keeps only points strictly closer
    // than the radius; with the default 6 that is 13*13*13 = 2197 candidates, and a point exactly
    // 6 blocks straight up is left standing.
    for (int x = -explosionRadius; x <= explosionRadius; x++) {
      for (int y = -explosionRadius; y <= explosionRadius; y++) {
        for (int z = -explosionRadius; z <= explosionRadius; z++) {
          Position blastPos = new Position(cx + x, cy + y, cz + z);
          if (position.distance(blastPos) < explosionRadius) {
            actors.addAll(getActorsOnPosition(world, blastPos));
            BlockProvider bp = world.getBlockAtWorldPosition(blastPos);
            if (bp != null) {
              bp.changeBlockClass(AirBlock.class);
              world.changeBlockInWorldConcurrently(blastPos, bp);
            }
          }
        }
      }
    }
    // Actors leave on the render thread, which steps the physics world their bodies are in.
    Gdx.app.postRunnable(() -> actors.forEach(world::removeActor));
  }

  private List<ActorBehaviour> getActorsOnPosition(IWorld world, Position position) {
    return world.findActors(position.getPosition(), 1f);
  }
}
