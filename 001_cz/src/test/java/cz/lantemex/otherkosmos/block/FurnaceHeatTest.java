package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.InsulationBlock;
import cz.lantemex.otherkosmos.block.types.RockCopperBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.FurnaceSimulation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class FurnaceHeatTest {

    @BeforeAll
    static void start() {
        HeadlessGame.start();
    }

    @Test
    void insulationAroundTheFurnaceKeepsMoreOfTheFuelsHeat() {
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        // The simulation comes from a new FurnaceBlock, not the registered one, at a position with
        // no world behind it.
        FurnaceSimulation furnace = (FurnaceSimulation) new FurnaceBlock().createSimulation(new Position(0, 10, 0));
        // An empty fuel slot, as when the last coal has burnt, is not combustible.
        assertFalse(furnace.isCombustible(0));
        // Slot 1 takes the fuel, slot 0 the input.
        furnace.getCraftingSlots().get(1).add(register.findItem(Ore.Coal.class), 1);
        // One coal is 68 000 J, 34 degrees of heat; the bare furnace keeps 0.7 of it.
        assertTrue(furnace.isCombustible(23));
        // 30 lies above the 23.8 the bare furnace keeps (34 × 0.7) but below the full 34.
        assertFalse(furnace.isCombustible(30));

        IBlock insulation = register.getBlockByClass(InsulationBlock.class);
        // Every world call gets an insulation block at its first argument, so each call
        // worldCalculation makes must pass a Position first.
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> new WorldBlockProvider(null, (Position) args[0], insulation));
        furnace.worldCalculation(world);
        // Insulation on all four sides keeps all of it.
        assertTrue(furnace.isCombustible(33));
    }

    @Test
    void anInputPutBackAfterAPauseStartsMeltingFromTheBeginning() {
        BlockAndItemRegister register = BlockAndItemRegister.getInstance();
        FurnaceSimulation furnace = (FurnaceSimulation) new FurnaceBlock().createSimulation(new Position(0, 10, 0));
        ItemStack input = furnace.getCraftingSlots().get(0);
        ItemStack fuel = furnace.getCraftingSlots().get(1);
        // 64 coal are hot enough for copper rock, which melts in 5 s; one coal burns 5 s.
        input.add(register.getItemByBlock(RockCopperBlock.class), 1);
        fuel.add(register.findItem(Ore.Coal.class), 64);
        // addPercentage takes a running time in milliseconds, not a step: 61 000 below is a minute
        // after 1 000.
        furnace.addPercentage(1_000);

        // The rock is taken out for a minute while the coal stays in.
        input.take(1);
        furnace.addPercentage(61_000);
        input.add(register.getItemByBlock(RockCopperBlock.class), 1);
        // 61 100 is 100 ms after refilling, and 66 100 below is the 5 s copper rock needs.
        furnace.addPercentage(61_100);

        // A tenth of a second after refilling, nothing is smelted and no coal is burnt.
        assertTrue(furnace.getCraftedItemSlot().isEmpty(), "smelted at once");
        assertEquals(1, input.getStackSize());
        // 64 shows no coal was taken during the minute without input either.
        assertEquals(64, fuel.getStackSize());
        // Five seconds after refilling it comes out as an ingot.
        furnace.addPercentage(66_100);
        assertEquals(1, furnace.getCraftedItemSlot().getStackSize());
    }
}
