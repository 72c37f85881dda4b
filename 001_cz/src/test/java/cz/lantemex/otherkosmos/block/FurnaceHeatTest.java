package cz.lantemex.otherkosmos.block;

import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.block.types.FurnaceBlock;
import cz.lantemex.otherkosmos.block.types.InsulationBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.items.Ore;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.types.FurnaceSimulation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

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
        FurnaceSimulation furnace = (FurnaceSimulation) new FurnaceBlock().createSimulation(new Position(0, 10, 0));
        // An empty fuel slot, as when the last coal has burnt, is not combustible.
        assertFalse(furnace.isCombustible(0));
        furnace.getCraftingSlots().get(1).add(register.findItem(Ore.Coal.class), 1);
        // One coal is 68 000 J, 34 degrees of heat; the bare furnace keeps 0.7 of it.
        assertTrue(furnace.isCombustible(23));
        assertFalse(furnace.isCombustible(30));

        IBlock insulation = register.getBlockByClass(InsulationBlock.class);
        IWorld world = (IWorld) Proxy.newProxyInstance(IWorld.class.getClassLoader(), new Class<?>[]{IWorld.class},
                (proxy, method, args) -> new WorldBlockProvider(null, (Position) args[0], insulation));
        furnace.worldCalculation(world);
        // Insulation on all four sides keeps all of it.
        assertTrue(furnace.isCombustible(33));
    }
}
