/*
 * Takes a snapshot of what stands inside a ConstructionArea as BlockVectors relative to the area's
 * corner. It later projects that snapshot into the world beside a chosen block as BlueprintBlocks,
 * each with a scheduled BlueprintBlockSimulation that carries the wanted block. The required call
 * order is constructor, initialize, then render. destroy only undoes the cells that render
 * recorded. CraneOperator reads renderedBlocks and the rendered-to-relative map to queue and rank
 * blocks for laying.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.construction;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.AreaTopBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BlueprintBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.BorderPillarBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.simulation.BlueprintBlockSimulation;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ConstructionBlueprint extends Construction {
    // standardizovane bloky k oznaceni konstrukce a urceni, jake bloky se tam nachazeji
    public List<BlockVector> standardizedBlocks;
    /**
     * Holds the absolute positions, with their wanted block, of every BlueprintBlock placed by
     * render.
     */
    public List<BlockVector> renderedBlocks = new ArrayList<>();
    public String name;
    /**
     * The keys are the same objects added to renderedBlocks, and the values are fresh copies of
     * their relative snapshot vectors.
     */
    private final HashMap<BlockVector, BlockVector> standardizedXRenderedBlocks = new HashMap<>();
    /**
     * Its bounds must already be computed, which its constructor does, before initialize reads
     * them.
     */
    private final ConstructionArea constructionArea;

    public ConstructionBlueprint(String name, ConstructionArea constructionArea) {
        this.constructionArea = constructionArea;
        this.name = name;
    }

    public void initialize(IWorld world) {
        // The snapshot must exist before getDimensions, which reads it.
        this.standardizedBlocks = standardizeBlocks(world, constructionArea);
        getDimensions();
    }

    @Override
    public void render(IWorld world, Position blockPosition) {
        // The blueprint's corner is placed this many cells from the target block, on the side away
        // from the player.
        int gap = 3;
        Position startPosition;
        // Example: block at (10, 5, 10) and player feet at (15, 5, 12). dx = 5 is at least dz = 2,
        // and the player's x is larger, so the result is 'E' and the start is (7, 5, 10).
        char playerDir = calculatePlayerPosition(world, blockPosition);
        switch(playerDir) {
            case 'N':
                startPosition = new Position(blockPosition.getIntX(), blockPosition.getIntY(), blockPosition.getIntZ()-gap);
                break;
            case 'S':
                startPosition = new Position(blockPosition.getIntX(), blockPosition.getIntY(), blockPosition.getIntZ()+gap);
                break;
            case 'E':
                startPosition = new Position(blockPosition.getIntX()-gap, blockPosition.getIntY(), blockPosition.getIntZ());
                break;
            case 'W':
                startPosition = new Position(blockPosition.getIntX()+gap, blockPosition.getIntY(), blockPosition.getIntZ());
                break;
            default:
                // calculatePlayerPosition returns only N, S, E or W.
                startPosition = null;
                break;
        }
        for(BlockVector standardized : standardizedBlocks) {
            Position blueprintBlockPos = new Position(startPosition.getIntX() + standardized.getIntX(),
                    startPosition.getIntY() + standardized.getIntY(), startPosition.getIntZ() + standardized.getIntZ());
            BlockProvider bp = world.getBlockAtWorldPosition(blueprintBlockPos);
            // Pillar cells and hollow cells become air. Architect cells are skipped with no write.
            // Any other block becomes a BlueprintBlock with a simulation and is recorded.
            if (!standardized.getBlockId().isHollow()) {
                if (standardized.getBlockId().isType(BorderPillarBlock.class)) {
                    bp.changeBlockClass(AirBlock.class);
                } else {
                    if (standardized.getBlockId().isType(ArchitectBlock.class))
                        continue;
                    bp.changeBlockClass(BlueprintBlock.class);
                    // The simulation gets the block class at the target position, that position,
                    // and the wanted block id from the snapshot.
                    world.scheduleSimulation(blueprintBlockPos,
                            pos -> new BlueprintBlockSimulation(world.getBlockAtWorldPosition(blueprintBlockPos).getBlockClass(), blueprintBlockPos, standardized.getBlockId()));
                    BlockVector renderedBlock = new BlockVector(blueprintBlockPos.getIntX(), blueprintBlockPos.getIntY(), blueprintBlockPos.getIntZ(), standardized.getBlockId());
                    renderedBlocks.add(renderedBlock);
                    standardizedXRenderedBlocks.put(renderedBlock,
                            new BlockVector(standardized.getIntX(), standardized.getIntY(), standardized.getIntZ(), standardized.getBlockId()));
                }
            } else {
                bp.changeBlockClass(AirBlock.class);
            }
            // Architect cells never reach this write, because of the continue above.
            world.changeBlockInWorldConcurrently(blueprintBlockPos, bp);
        }
    }

    /**
     * Only recorded BlueprintBlock cells are cleared and have their simulations removed. Cells
     * that render turned into air stay as they are.
     */
    public void destroy(IWorld world) {
        for(BlockVector bpBlock :  renderedBlocks) {
            Position blockPos = new Position(bpBlock.getPosition());
            BlockProvider blockProvider = world.getBlockAtWorldPosition(blockPos);
            blockProvider.changeBlockClass(AirBlock.class);
            world.changeBlockInWorldConcurrently(blockPos, blockProvider);
            world.removeSimulation(blockPos, blockProvider);
        }
    }

    public void getDimensions() {
        // Each get() needs a non-empty snapshot. The snapshot can lack cells, because AreaTopBlock
        // and ArchitectBlock cells are left out.
        this.maxX = standardizedBlocks.stream().max(Comparator.comparingInt(BlockVector::getIntX)).get().getIntX();
        this.minX = standardizedBlocks.stream().min(Comparator.comparingInt(BlockVector::getIntX)).get().getIntX();
        this.minY = standardizedBlocks.stream().min(Comparator.comparingInt(BlockVector::getIntY)).get().getIntY();
        this.maxZ = standardizedBlocks.stream().max(Comparator.comparingInt(BlockVector::getIntZ)).get().getIntZ();
        this.minZ = standardizedBlocks.stream().min(Comparator.comparingInt(BlockVector::getIntZ)).get().getIntZ();

        // Snapshot coordinates are never negative, so the absolute values equal the raw ones; for
        // example, x from 0 to 3 gives width 4. Height is fixed at 7 here.
        this.width = Math.abs(Math.abs(maxX) - Math.abs(minX)) + 1;
        this.length = Math.abs(Math.abs(maxZ) - Math.abs(minZ)) + 1;
        this.height = 7;
        this.numOfBlocks = width * length * height;
        this.maxY = standardizedBlocks.stream().max(Comparator.comparingInt(BlockVector::getIntY)).get().getIntY();
    }

    private List<BlockVector> standardizeBlocks(IWorld world, ConstructionArea constructionArea) {
        List<BlockVector> standardizedBlocks = new ArrayList<>();

        // The loop bounds match the area's box, and the offsets i, j, k become the snapshot's
        // relative coordinates.
        int[][][] sortedDim = new int[constructionArea.getWidth()][constructionArea.getHeight()][constructionArea.getLength()];
        for(int i = 0; i < sortedDim.length; i++) {
            for(int j = 0; j < sortedDim[i].length; j++) {
                for(int k = 0; k < sortedDim[i][j].length; k++) {
                    Position newPos = new Position(new Position(constructionArea.minX + i, constructionArea.minY + j, constructionArea.minZ + k));
                    // bloky typu AreaTopBlock a ArchitectBlock nejsou soucasti standardizedBlocks
                    if (!world.getBlockAtWorldPosition(newPos).getBlockClass().isType(AreaTopBlock.class) &&
                            !world.getBlockAtWorldPosition(newPos).getBlockClass().isType(ArchitectBlock.class)) {
                        // Whatever block class stands in the cell is stored, including air, which
                        // render later maps to air or to a BlueprintBlock.
                        standardizedBlocks.add(new BlockVector(i, j, k, world.getBlockAtWorldPosition(newPos).getBlockClass()));
                    }
                }
            }
        }
        return standardizedBlocks;
    }

    private char calculatePlayerPosition(IWorld world, Position position) {
        // Distances are measured from the position reported by the block provider to the player's
        // feet.
        int xPlayerToBlock = Math.abs(world.getBlockAtWorldPosition(position).getPosition().getIntX() - world.getPlayer().getFeetPosition().getIntX());
        int zPlayerToBlock = Math.abs(world.getBlockAtWorldPosition(position).getPosition().getIntZ() - world.getPlayer().getFeetPosition().getIntZ());
        // A tie between the axes goes to the x axis. Equal x then gives 'E'.
        if(xPlayerToBlock >= zPlayerToBlock) {
            if(world.getPlayer().getFeetPosition().getIntX() >= world.getBlockAtWorldPosition(position).getPosition().getIntX()) {
                return 'E';
            }
            return 'W';
        } else {
            if(world.getPlayer().getFeetPosition().getIntZ() >= world.getBlockAtWorldPosition(position).getPosition().getIntZ()) {
                // A player at the same or a larger z gives 'N', and render then places the
                // blueprint toward smaller z.
                return 'N';
            }
            return 'S';
        }
    }

    public List<BlockVector> getRenderedBlocks() {
        return renderedBlocks;
    }
    /**
     * This only returns the stored snapshot; it does not rebuild it like the private two-argument
     * method.
     */
    public List<BlockVector> standardizeBlocks() {
        return standardizedBlocks;
    }
    public HashMap<BlockVector, BlockVector> getStandardizedXRenderedBlocks() {
        return standardizedXRenderedBlocks;
    }
    @Override
    public List<BlockVector> standardizeBlockPositions(IWorld world) {
        // Returns null; the snapshot is read through standardizedBlocks instead.
        return null;
    }
}
