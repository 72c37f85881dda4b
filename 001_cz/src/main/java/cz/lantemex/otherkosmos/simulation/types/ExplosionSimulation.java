package cz.lantemex.otherkosmos.simulation.types;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.TNTBlock;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.ActorBehaviour;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockActor;
import cz.lantemex.otherkosmos.physics.blockDropPhysics.BlockBreak;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.Random;

/**
 * Simulate TNT explosion by affecting surrounding blocks in radius.
 */
public class ExplosionSimulation extends Simulation{

    /**
     * Used when no radius is given; blocks count as hit only while their centre distance is
     * strictly less than this, so the edge layer at exactly 6 is spared.
     */
    private static final int DEFAULT_BLAST_RADIUS = 6;

    /**
     * Three seconds in milliseconds, the fuse delay measured from the tick that first finds grass
     * next to the block.
     */
    private static final long DETONATION_TIME = 3 * 1000;

    /**
     * State key naming the TNT flag that skips the fuse, set on neighbouring TNT caught in a blast
     * to give chain reactions.
     */
    public static String IMMIDEATE_DETONATION_STATE_KEY = "detonate";
    private int blastRadius = 0;

    // Flag detonation
    private boolean detonateInitiated = false;

    /**
     * Explosion is NON TimedSimulation for simulation even just one tick 
     * because of waking other blocks arround explosion.
     * @param blockId block to generate explosion
     * @param position position of TNT block
     */
    public ExplosionSimulation(IBlock blockId, Position position) {
        this(DEFAULT_BLAST_RADIUS, blockId, position);
    }

    /**
     * Explosion is NON TimedSimulation for simulation even just one tick 
     * because of waking other blocks arround explosion.
     * @param blastRadius raduis of explosion
     * @param blockId block to generate explosion
     * @param position position of TNT block
     */
    public ExplosionSimulation(int blastRadius, IBlock blockId, Position position) {
        super(blockId, position);
        this.blastRadius = blastRadius;
    }


     @Override
    public ISimulationResult simulate(IWorld world) {        
        // Init detonation
        if(!detonateInitiated && shouldDetonate(world)) {
            detonateInitiated = true;
            resetTime();
        }

        // Check if block TNT still exists
        if(!blockProvider.getBlock().isType(TNTBlock.class)) { 
            return endSimulation();
        }

        TNTBlock block = (TNTBlock) blockProvider.getBlock();
        
        boolean detonateImmediately = block.immediateDetonationState.get(blockProvider);

        // Delay detonation unless it should detonate immediately
        if(!detonateImmediately && (!detonateInitiated || !resetTimeIfOver(DETONATION_TIME))) {
            return continueSimulation();
        }

        Random random = new Random();

        for(int xc = -blastRadius; xc <= blastRadius; xc++) {
            for(int yc = -blastRadius; yc <= blastRadius; yc++) { 
                for(int zc = -blastRadius; zc <= blastRadius; zc++) {
                    // The centre is skipped because it is the TNT itself, cleared after the loop;
                    // it would also give a zero direction vector.
                    if(xc == 0 && yc == 0 && zc == 0) {
                        continue;
                    }
            
                    Position blastPosition = new Position(xc+position.getIntX(), yc+position.getIntY(), zc+position.getIntZ());
                    // The loop walks a cube of side 2r+1 and this test trims it to a sphere, so
                    // with r = 6 only offsets with distance below 6 are hit.
                    if(position.distance(blastPosition) < blastRadius) {
                        // Velocity points away from the center and gets weaker with distance,
                        // with some random horizontal spread
                        Vector3 direction = new Vector3(blastPosition.getPosition()).sub(position.getPosition());
                        float distance = direction.len();
                        direction.nor();
                        // The 0.5 floor keeps the inverse distance bounded; neighbours at distance
                        // 1 get speed 10 and those at 5 get speed 2 before the random spread.
                        float strength = 1.0f / Math.max(distance, 0.5f); 

                        Vector3 velocity = direction.scl((strength * 10.0f));
                        // Adds up to plus or minus 1 on x and z so debris does not fly in neat
                        // radial lines.
                        velocity.x += (random.nextFloat() - 0.5f) * 2.0f;
                        velocity.z += (random.nextFloat() - 0.5f) * 2.0f;
                        BlockProvider blastProvider = world.getBlockAtWorldPosition(blastPosition);
                        if(blastProvider == null) {
                            continue;
                        }
                        // Nearby TNT is not broken but flagged and scheduled, so it goes off on
                        // its own next simulation with no fuse.
                        if(blastProvider.getBlock().isType(TNTBlock.class)) {
                            block.immediateDetonationState.set(blastProvider, true);
                            world.scheduleSimulation(blastPosition, blastProvider);
                        }else {
                            // Block breaking and world edits run on the render thread through
                            // postRunnable; the lambda captures this iteration's provider,
                            // position and velocity.
                            Gdx.app.postRunnable(() -> {                            
                                // TODO smoke 3D effect
                                if(!blastProvider.getBlockClass().isHollow()) {
                                    BlockBreak.broken(blastPosition, blastProvider.getBlock(), velocity);
                                }

                                blastProvider.changeBlockClass(AirBlock.class);
                                world.changeBlockInWorldConcurrently(blastPosition, blastProvider);
                            });
                        }
                    }              
                }
            }
        }

        // Resting block actors in range are woken so they react to the blocks that were just
        // removed.
        wakeUpNearbyBlocks(position, world, blastRadius);

        // Clear remove existing
        blockProvider.changeBlockClass(AirBlock.class);
        world.changeBlockInWorld(position, blockProvider);
    
        return endSimulation();
    }

    /**
     * Wake up all blocks that are falling or physics using them arround explosion.
     * @param explosionPosition center position of explosion
     * @param world world where it could be found
     * @param blastRadius rasius of explosion to have radius for which blocks to wake up
     */
    private void wakeUpNearbyBlocks(Position explosionPosition, IWorld world, int blastRadius) {
        for (ActorBehaviour actor : world.getActors()) {
            if (actor instanceof BlockActor block) {                
                if (block.getPosition().getPosition().dst(explosionPosition.getPosition()) <= blastRadius) {
                    block.wakeUp();
                }                
            }
        }
    }

    /**
     * Check if detonate over grass block 
     * @param world
     * @return true if adjacent block is grass, false if not
     */
    private boolean shouldDetonate(IWorld world) {
        Position[] attachedToBlock = position.getAroundAttachedBlockPositions();
        for(Position attachedPos : attachedToBlock) {
            BlockProvider provider = world.getBlockAtWorldPosition(attachedPos);
            if(provider.getBlock().isType(GrassBlock.class)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onContinue(IWorld world) {}

    @Override
    protected void cleanSimulationData() {
        
    }

    @Override
    public void onRemove(IWorld world) {}
    
}
