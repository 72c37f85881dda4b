/*
 * Marks out a building box from a list of pillar positions. The constructor derives the bounds and
 * fills renderPositions with every cell of a box 10 blocks tall, starting at the lowest pillar.
 * render clears that box to air, sets marker blocks below its lowest layer and at its top layer,
 * and makes its cells non-hitable and non-colliding. destroy turns the box back to air. Both
 * render and ConstructionBlueprint depend on the bounds and sizes that getDimensions stores.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.construction;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.ArchitectBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.AreaBottomBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.block.AreaTopBlock;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.helpers.BlockVector;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConstructionArea extends Construction {
    public List<Position> renderPositions = new ArrayList<>();   // pozice bloku urcujici konstrukcni plochu
    // pozice bloku, ktere urcuji ohraniceni plochy
    private List<Position> borderPillars = Collections.emptyList();;

    public ConstructionArea(List<Position> borderPillars) {
        if(borderPillars != null) {
            this.borderPillars = borderPillars;
        }
        // Called once here; getDimensions appends to renderPositions without clearing it, so a
        // second call would add the whole box again.
        getDimensions();
    }

    @Override
    public void render(IWorld world, Position blockPos) {
        for(Position pos : renderPositions) {
            BlockProvider bp = world.getBlockAtWorldPosition(pos);
            // A pillar cell holding an ArchitectBlock is skipped entirely. Other pillar cells keep
            // their block but still get the layer and flag handling below. Every non-pillar cell
            // becomes air.
            if(borderPillars.contains(pos)) {
                if (bp.getBlock() instanceof ArchitectBlock)
                    continue;
            } else {
                bp.changeBlockClass(AirBlock.class);
            }
            // On the lowest layer, the block directly beneath the cell becomes a non-hitable
            // AreaBottomBlock and is written back.
            if(pos.getIntY() == minY) {
                Position groundPos = new Position(pos.getIntX(), pos.getIntY()-1, pos.getIntZ());
                BlockProvider ground = world.getBlockAtWorldPosition(groundPos);
                ground.changeBlockClass(AreaBottomBlock.class);
                // tento blok nemuze byt hitable
                ground.getBlock().setHitable(false);
                world.changeBlockInWorld(groundPos,ground);
            }
            else if(pos.getIntY() > minY) {
                Position groundPos = new Position(pos.getIntX(), pos.getIntY()-1, pos.getIntZ());
                BlockProvider ground = world.getBlockAtWorldPosition(groundPos);
                bp.changeBlockClass(AirBlock.class);
                world.changeBlockInWorld(groundPos,ground);
            }
            // On the top layer (minY + 9), the cell's own block becomes AreaTopBlock, and the
            // block above is written back unchanged.
            if(pos.getIntY() == maxY) {
                Position topPos = new Position(pos.getIntX(), pos.getIntY()+1, pos.getIntZ());
                BlockProvider top = world.getBlockAtWorldPosition(topPos);
                bp.changeBlockClass(AreaTopBlock.class);
                world.changeBlockInWorld(topPos,top);
            }
            // The flags are set after every class change, so they apply to the block that finally
            // occupies the cell.
            bp.getBlock().setHitable(false);
            bp.getBlock().setPlayerCollide(false);
            world.changeBlockInWorld(pos, bp);
        }
    }

    @Override
    public void destroy(IWorld world) {
        for(Position pos : renderPositions) {
            BlockProvider bp = world.getBlockAtWorldPosition(pos);
            bp.changeBlockClass(AirBlock.class);
            world.changeBlockInWorldConcurrently(pos, bp, true);
        }
    }

    /**
     * Metoda vypocte informace o rozmerech plochy podle ohraniceni udaného pillary a ulozi tyto informace do promennych */
    public void getDimensions() {
        // max/min fall back to a default Position only when the pillar list is empty. maxY is
        // derived later from the generated cells instead.
        this.maxX = borderPillars.stream().max(Comparator.comparingInt(Position::getIntX)).orElseGet(Position::new ).getIntX();
        this.minX = borderPillars.stream().min(Comparator.comparingInt(Position::getIntX)).orElseGet(Position::new).getIntX();
        this.minY = borderPillars.stream().min(Comparator.comparingInt(Position::getIntY)).orElseGet(Position::new).getIntY();
        this.maxZ = borderPillars.stream().max(Comparator.comparingInt(Position::getIntZ)).orElseGet(Position::new).getIntZ();
        this.minZ = borderPillars.stream().min(Comparator.comparingInt(Position::getIntZ)).orElseGet(Position::new).getIntZ();

        // Example: pillars at x 4 and 7 and both at z 2 give width 4 and length 1, so numOfBlocks
        // = 4 * 1 * 10 = 40.
        this.width = Math.abs(maxX - minX) + 1;
        this.length = Math.abs(maxZ - minZ) + 1;
        this.height = 10;
        this.numOfBlocks = width * length * height;

        // The array only supplies loop bounds. Cells are added with x outermost, then y, then z,
        // each offset from the minimum corner.
        int[][][] areaDims = new int[width][height][length];
        for(int i = 0; i < areaDims.length; i++) {
            for(int j = 0; j < areaDims[i].length; j++) {
                for(int k = 0; k < areaDims[i][j].length; k++) {
                    renderPositions.add(new Position(minX + i, minY + j, minZ + k));
                }
            }
        }

        // All three sizes are at least 1, so the list is not empty and get() finds a value; maxY
        // always ends up minY + 9.
        this.maxY = renderPositions.stream().max(Comparator.comparingInt(Position::getIntY)).get().getIntY();
    }
    @Override
    public List<BlockVector> standardizeBlockPositions(IWorld world) {
        List<BlockVector> simplifiedPositions = new ArrayList<>();

        int[][][] sortedDim = new int[width][height][length];
        for(int i = 0; i < sortedDim.length; i++) {
            for(int j = 0; j < sortedDim[i].length; j++) {
                for(int k = 0; k < sortedDim[i][j].length; k++) {
                    simplifiedPositions.add(new BlockVector(i, j, k,
                            BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class)));
                }
            }
        }
        return simplifiedPositions;
    }

    /**
     * ConstructionBlueprint uses width, height and length to size its snapshot of this area.
     */
    public int getWidth() {return width;}
    public int getLength() {return  length;}
    public int getHeight() {return height;}
    public int getNumOfBlocks() { return numOfBlocks; }
}
