package cz.lantemex.otherkosmos.inventory.Items.Tools;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.FarmDirtBlock;
import cz.lantemex.otherkosmos.block.types.FarmSandBlock;
import cz.lantemex.otherkosmos.block.types.GrassBlock;
import cz.lantemex.otherkosmos.block.types.GravelBlock;
import cz.lantemex.otherkosmos.block.types.LoamBlock;
import cz.lantemex.otherkosmos.block.types.SandBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.physics.Player;
import cz.lantemex.otherkosmos.simulation.types.GrassSpreadingSimulation;

/**
 * Abstract base for every shovel; the nested material classes differ only in name, damage,
 * durability and texture.
 */
public abstract class Shovel extends ItemTool {

    /**
     * Konstruktor předávající parametry rodičovské třídě.
     * @param name Název nástroje.
     * @param maxDamage Maximální možné poškození pro nástroj.
     * @param maxDurability Maximální možná hodnota odolnosti.
     * @param durabilityDecrement Okolik se má s každým použitím snížit odolnost nástroje.
     * @param texture Textura nástroje.
     */
    protected Shovel(String name, int maxDamage, int maxDurability, int durabilityDecrement, RegionDescriptor texture) {
        super(name, maxDamage, maxDurability, durabilityDecrement, texture);
    }

    /**
     * A shovel counts as able to break a block only when the provider holds a grass or gravel
     * block; everything else returns false.
     */
    @Override
    public boolean canBreakOn(BlockProvider blockProvider) {
        return blockProvider.isBlockClass(GrassBlock.class) || blockProvider.isBlockClass(GravelBlock.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBlock getProcessableBlock(IBlock blockID) {
        // Classes are compared exactly, so a subclass of the farm blocks is not reverted; only
        // farm dirt and farm sand have a target.
        if(blockID.getOrigBlock().getClass() == FarmDirtBlock.class) {
            return BlockAndItemRegister.getInstance().getBlockByClass(LoamBlock.class);
        }
        if(blockID.getOrigBlock().getClass() == FarmSandBlock.class) {
            return BlockAndItemRegister.getInstance().getBlockByClass(SandBlock.class);
        }
        // Null means the block cannot be processed, and onSecondaryAction treats it as "no
        // action".
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // Looks up the processed result for the block the provider currently holds, not the block
        // itself.
        IBlock blockID = getProcessableBlock(blockProvider.getBlockClass());

        // Null or hollow results leave the world untouched and report false.
        if(blockID != null && !blockID.isHollow()) {
            // Změna bloku ve světě
            blockProvider.changeBlockClass(blockID);
            // The provider's block is swapped first, so the world write publishes the new block.
            blockProvider.changeBlockInWorldConcurrently();

            // Only loam gets grass-spreading simulation, so farm dirt turned back to loam can
            // regrow grass while sand cannot.
            if(blockID.getOrigBlock().getClass() == LoamBlock.class) {
                // The lambda reads the provider again when the simulation is created, so it sees
                // the block just written.
                blockProvider.getWorld().scheduleSimulation(blockProvider.getPosition(), pos -> new GrassSpreadingSimulation(blockProvider.getBlockClass(), blockProvider.getPosition()));
            }
            return true;
        }
        return false;
    }

    /**
     * Lopata ve dřevěné podobě.
     */
    public static class Wood extends Shovel {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Wood() {
            super("Wood Shovel", 10, 100, 1, Assets.Atlases.ITEMS.find("wood_shovel"));
        }
    }

    /**
     * Lopata ve kamenné podobě.
     */
    public static class Stone extends Shovel {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Stone() {
            super("Stone Shovel", 10, 200, 1, Assets.Atlases.ITEMS.find("stone_shovel"));
        }
    }

    /**
     * Lopata ve železné podobě.
     */
    public static class Iron extends Shovel {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Iron() {
            super("Iron Shovel", 20, 400, 1, Assets.Atlases.ITEMS.find("iron_shovel"));
        }
    }

    /**
     * Lopata ve zlaté podobě.
     */
    public static class Gold extends Shovel {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Gold() {
            super("Gold Shovel", 25, 500, 1, Assets.Atlases.ITEMS.find("gold_shovel"));
        }
    }

    /**
     * Lopata ve diamatové podobě.
     */
    public static class Diamond extends Shovel {
        /**
         * Zavolá konstruktor rodičovské třídy na danému daný parametr.
         */
        public Diamond() {
            super("Diamond Shovel", 50, 1000, 1, Assets.Atlases.ITEMS.find("diamond_shovel"));
        }
    }
}
