/*
 * Central simulation of a blast furnace: it owns the brick parts and the metal cast part, runs the
 * shared action through its base on each progress tick, and tears the whole structure down when
 * any part is removed. RelationCreator builds the links: it registers bricks and the cast with
 * this master and collects every simulation, master first, into one list. The cast array must be
 * set through withMetalCastSimulation before removal or a tick, since both read it.
 */
package cz.lantemex.otherkosmos.tinkering.simulation.action;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulation;
import cz.lantemex.otherkosmos.simulation.types.TransformSimulation;
import cz.lantemex.otherkosmos.tinkering.simulation.actionHelper.BlastFurnaceSimulationAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BlastFurnaceMasterSimulation extends ComplexMasterSimulationBase
{
    private final List<BlastFurnaceBrickSimulation> brickSimulations = new ArrayList<>();
    /**
     * Parts handed to the action maker on each tick; it holds only the metal cast, set by
     * withMetalCastSimulation.
     */
    private ComplexSubSimulationBase[] subSimulationsForActionMaker;
    private boolean removing;

    public BlastFurnaceMasterSimulation(IBlock blockId, Position position)
    {
        // Three slots, and a fresh action maker for each master.
        super(blockId, position, 3, new BlastFurnaceSimulationAction());
    }

    /**
     * Reuses the master already registered at the position; any other simulation there, or none,
     * leads to a new one from the block's factory.
     */
    public static TransformSimulation getOrCreate(IWorld iWorld, IBehaviour block, Position position)
    {
        ISimulation simulation = iWorld.getSimulationManager().getSimulation(position);
        if (simulation != null && simulation instanceof BlastFurnaceMasterSimulation) {
            return (TransformSimulation)simulation;
        } else {
            return (TransformSimulation)block.createSimulation(position);
        }
    }

    /**
     * Removes the bricks, then the metal cast, then the master itself. Their removal calls this
     * again through each part, so only the first call does the work.
     */
    @Override public void onRemove(IWorld world)
    {
        if (removing) return;
        // Set before any part is removed, so the calls coming back through the parts return at
        // once.
        removing = true;
        for (BlastFurnaceBrickSimulation brickSimulation : brickSimulations) {
            world.removeSimulation(brickSimulation.getPosition(), new WorldBlockProvider(world, brickSimulation.getPosition(),
                brickSimulation.getBlockId()));
        }

        for (ComplexSubSimulationBase complexSubSimulationBase : subSimulationsForActionMaker) {
            world.removeSimulation(complexSubSimulationBase.getPosition(), new WorldBlockProvider(world,
                complexSubSimulationBase.getPosition(), complexSubSimulationBase.getBlockId()));
        }

        world.removeSimulation(this.position, new WorldBlockProvider(world, this.position, getBlockId()));
    }

    public RelationCreator aBlastFurnaceRelationSimulationCreator()
    {
        return new RelationCreator(this);
    }

    @Override protected ComplexSubSimulationBase[] getSubSimulationForReReferencingActionMaker()
    {
        return subSimulationsForActionMaker;
    }

    public static class RelationCreator
    {
        /**
         * Holds the master at index 0, then the bricks in set iteration order, then the cast; the
         * live list is returned, not a copy.
         */
        private final List<ComplexSubSimulationBase> allSimulations = new ArrayList<>();
        private final BlastFurnaceMasterSimulation masterSimulation;

        private RelationCreator(BlastFurnaceMasterSimulation masterSimulation)
        {
            this.masterSimulation = masterSimulation;
            allSimulations.add(masterSimulation);
        }

        public RelationCreator withBrickSimulation(Set<WorldBlockProvider> bricks)
        {
            for (WorldBlockProvider brick : bricks) {
                BlastFurnaceBrickSimulation blastFurnaceBrickSimulation = new BlastFurnaceBrickSimulation(brick, this.masterSimulation);
                this.masterSimulation.brickSimulations.add(blastFurnaceBrickSimulation);
                allSimulations.add(blastFurnaceBrickSimulation);
            }
            return this;
        }

        public RelationCreator withMetalCastSimulation(WorldBlockProvider metalCast)
        {
            BlastFurnaceMetalCastSimulation blastFurnaceMetalCastSimulation = new BlastFurnaceMetalCastSimulation(metalCast,
                this.masterSimulation);
            // Replaces the array, so a second call leaves only the newer cast with the action
            // maker, though both stay in the list.
            this.masterSimulation.subSimulationsForActionMaker = new ComplexSubSimulationBase[] { blastFurnaceMetalCastSimulation };
            allSimulations.add(blastFurnaceMetalCastSimulation);
            return this;
        }

        public List<ComplexSubSimulationBase> getAllSimulationsWithRelations()
        {
            return this.allSimulations;
        }
    }
}
