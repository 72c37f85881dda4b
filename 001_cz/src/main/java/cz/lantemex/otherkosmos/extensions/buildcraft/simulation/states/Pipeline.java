package cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.pipelines.PipeSimulation;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Class for controll over pipes in pipeline
 *pipeBlocks represents every block of pipeblock in pipeline
 *pipeSimulations represents only pipelines chunck
 *
 */
public class Pipeline {

    private final ArrayList<PipeBlock> pipeBlocks = new ArrayList<>();
    private final ArrayList<PipeSimulation> pipeSimulations = new ArrayList<>();

    /**
     * Remove part of pipeline with referrence to PipeSimulation of removed block
     *
     * @param sim
     */
    public void removeBlock(PipeSimulation sim) {

        // The simulation list and the block list are kept apart, so each is cleared on its own; a
        // block missing from either list is silently skipped.
        pipeSimulations.remove(sim);
        PipeBlock rmBlock = this.getByPosition(sim.getPosition());
        if (rmBlock != null) {
            pipeBlocks.remove(rmBlock);
        }

    }

    /**
     * Linear scan that matches by position equality and returns the first hit, or null when no
     * block sits at that position.
     */
    private PipeBlock getByPosition(Position pos) {
        for (PipeBlock pipeBlock : pipeBlocks) {
            if (Objects.equals(pipeBlock.getPosition(), pos)) {
                return pipeBlock;
            }
        }
        return null;
    }

    /**
     * Getters
     */
    public ArrayList<PipeBlock> getPipeBlocks() {
        // Returns the live list, so callers that change it change the pipeline itself.
        return pipeBlocks;
    }

    public ArrayList<PipeSimulation> getPipeSimulations() {
        return pipeSimulations;
    }

    public int getNumberOfParts() {
        // The list is final and created with the field, so this check never fails and an empty
        // pipeline gives zero.
        if (pipeBlocks != null) {
            return pipeBlocks.size();
        }
        return 0;
    }

    /**
     * Null when the pipeline has no blocks; the first block is the earliest one added.
     */
    public PipeBlock getFirstSegment() {
        if (pipeBlocks.size() > 0) {
            return pipeBlocks.get(0);
        }
        return null;
    }

    /**
     * Null when the pipeline has no blocks; the last block is the latest one added.
     */
    public PipeBlock getLasSegment() {
        if (pipeBlocks.size() > 0) {
            return pipeBlocks.get(pipeBlocks.size() - 1);
        }
        return null;
    }

    /**
     * Add new pipe block into pipeline
     *
     * @param blockProvider
     */
    public void addPart(WorldBlockProvider blockProvider) {
        // Keeps a snapshot of position and block values taken at the moment of adding, so later
        // world changes are not reflected here.
        pipeBlocks.add(new PipeBlock(blockProvider));
    }

    /**
     * Add PipeSimulation to the pipeline into pipelines parts
     *
     * @param sim
     */
    public void addSimulation(PipeSimulation sim) {
        pipeSimulations.add(sim);
    }

    public void removePart(WorldBlockProvider blockProvider) {

    }

    /**
     * Class for storing information about part of pipeline along with WorldBlockProvider
     */
    public static class PipeBlock {

        private final Position position;
        private final IBlock blockID;
        private final IBlock block;

        /**
         * All three values are read once from the provider and never updated afterwards.
         */
        public PipeBlock(WorldBlockProvider blockProvider) {
            this.position = blockProvider.getPosition();
            this.blockID = blockProvider.getBlockClass();
            this.block = blockProvider.getBlock();

        }

        public Position getPosition() {
            return position;
        }

        public IBlock getBlockID() {
            return blockID;
        }

        public IBlock getBlock() {
            return block;
        }

    }
}
