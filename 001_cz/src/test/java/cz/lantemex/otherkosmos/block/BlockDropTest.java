/*
 * Checks what several blocks drop when broken and which items are linked to each other through
 * register properties. It also checks how the combined direction offsets of Position add up. Every
 * lookup goes through the shared BlockAndItemRegister singleton, after the headless game has
 * started. Drops are compared with assertSame, so the tests rely on the register returning the
 * same ItemType instance for a class on every lookup.
 */
package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.LeavesGreenBlock;
import cz.lantemex.otherkosmos.block.types.PotatoGrowingBlock;
import cz.lantemex.otherkosmos.block.types.WheatGrownBlock;
import cz.lantemex.otherkosmos.block.types.WheatRottenBlock;
import cz.lantemex.otherkosmos.block.types.WoodOakBlock;
import cz.lantemex.otherkosmos.extensions.ships.block.WoodOakBlockCut;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Dung;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.inventory.Items.Seed;
import cz.lantemex.otherkosmos.items.Energy;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

class BlockDropTest {

    /**
     * Fetched when the class loads, before start() runs; the lookups through it are made only
     * inside tests, after HeadlessGame.start().
     */
    private static final BlockAndItemRegister register = BlockAndItemRegister.getInstance();

    @BeforeAll
    static void start() {
        // Runs once before any test in this class, so every register lookup below happens on a
        // started game.
        HeadlessGame.start();
    }

    @Test
    void oakWoodDropsTheCutLog() {
        ItemType drop = register.getBlockByClass(WoodOakBlock.class).getDrop();
        // getItemByBlock gives the item form of a block class, so oak wood must drop the cut log
        // block's item, not the oak wood's own item.
        assertSame(register.getItemByBlock(WoodOakBlockCut.class), drop);
    }

    @Test
    void leavesDropTheirItemOftenAndAnAppleOnlySometimes() {
        // The fixed seed 7 makes the 10,000 draws the same on every run, so the tolerance of 100
        // cannot fail by chance from one run to the next.
        Random random = new Random(7);
        ItemType apple = register.findItem(Food.Apple.class);
        int apples = 0;
        int leaves = 0;
        // Each of the 10,000 iterations rolls every additional drop of the green leaves once.
        for (int i = 0; i < 10_000; i++) {
            for (DropAdditionalItems.ItemChance itemChance : register.getBlockByClass(LeavesGreenBlock.class).getAdditionalDrops()) {
                // The check Player makes for each possible drop when the block breaks.
                if (itemChance.getChance() > random.nextFloat()) {
                    // Anything that is not the apple is counted as leaves, so the leaves count is
                    // the total of all the other drops.
                    if (itemChance.getItem() == apple) {
                        apples++;
                    } else {
                        leaves++;
                    }
                }
            }
        }
        // 1,000 of 10,000 rolls means an apple chance near 0.1, and 9,000 means the other drops
        // add up to near 0.9; 100 is a margin of 1% of the rolls.
        assertEquals(1_000, apples, 100);
        assertEquals(9_000, leaves, 100);
    }

    @Test
    void wheatAndPotatoDropTheirSeedGrowingGrownAndSometimesRotten() {
        // A growing potato and a grown wheat both drop their seed item.
        assertSame(register.findItem(Seed.Potato.class), register.getBlockByClass(PotatoGrowingBlock.class).getDrop());
        assertSame(register.findItem(Seed.Wheat.class), register.getBlockByClass(WheatGrownBlock.class).getDrop());
        // The items are kept in the order getAdditionalDrops gives them, and List.equals compares
        // order and size, so the rotten wheat must list exactly dung, then the wheat seed.
        List<ItemType> rotten = new ArrayList<>();
        for (DropAdditionalItems.ItemChance itemChance : register.getBlockByClass(WheatRottenBlock.class).getAdditionalDrops()) {
            rotten.add(itemChance.getItem());
        }
        assertEquals(List.of(register.findItem(Dung.class), register.findItem(Seed.Wheat.class)), rotten);
    }

    @Test
    void anAppleCompostsIntoTheRegisteredDungAndAnEmptyCellChargesIntoTheFullCell() {
        // PROPERTY_PAIR on the apple must be the registered dung item itself, and
        // PROPERTY_CELL_PAIR on the empty cell must be the full cell item itself.
        assertSame(register.findItem(Dung.class), register.findItem(Food.Apple.class).getProperty(BlockAndItemRegister.PROPERTY_PAIR));
        assertSame(register.findItem(Energy.FullCell.class), register.findItem(Energy.EmptyCell.class).getProperty(BlockAndItemRegister.PROPERTY_CELL_PAIR));
    }

    @Test
    void theGroundAFruitNeedsBehindAPlantIsTheCellUnderItsBackSide() {
        Position plant = new Position(0, 0, 0);
        // PlantFruitSimulation puts fruit on BACK only if BOTTOM_BACK is solid, so it must be the
        // cell under BACK (BACK is -z, FRONT +z).
        Position back = plant.getAroundSpecificBlockPosition(Direction.BACK);
        // Compares the diagonal direction with the two single steps taken one after the other, not
        // with a fixed offset.
        assertEquals(back.getAroundSpecificBlockPosition(Direction.BOTTOM), plant.getAroundSpecificBlockPosition(Direction.BOTTOM_BACK));
        // Pins the axes: TOP adds one to y and FRONT adds one to z, so TOP_FRONT of the origin is
        // (0, 1, 1).
        assertEquals(new Position(0, 1, 1), plant.getAroundSpecificBlockPosition(Direction.TOP_FRONT));
    }
}
