/*
 * Simulates one right click by a player in a world where every position is air, holding 16 of one
 * food in the first holdable slot. It then checks what eating or drinking did to the default
 * character and to the stack. The helper builds and registers the world, creates the character,
 * lets the caller adjust it and fills the slot. It then presses the right mouse button through
 * InputController and runs the player's begin and mouse updates. The world threads are stopped at
 * the end whether the helper returns or throws.
 */
package cz.lantemex.otherkosmos.physics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.PerspectiveCamera;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.Food;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.World;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerRightClickTest {

    @Test
    void aRightClickAtTheSkyDrinksACupOfWater(@TempDir Path worldDir) {
        // Thirst starts at 50 and the drink raises it to 70, a gain of 20, while one of the 16
        // cups is used up.
        ItemStack cups = rightClickAtTheSkyHolding(worldDir, Food.CupOfWater.class, character -> character.setThirst(50));

        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        assertEquals(70, character.getThirst());
        assertEquals(15, cups.getStackSize());
    }

    @Test
    void eatingAGoldAppleTakesOneAppleAndOnlyHeals(@TempDir Path worldDir) {
        ItemStack apples = rightClickAtTheSkyHolding(worldDir, Food.GoldApple.class, character -> {
            character.setHealth(50);
            character.setHunger(50);
        });

        // The gold apple heals by 50 and leaves hunger alone.
        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        assertEquals(100, character.getHealth());
        assertEquals(50, character.getHunger());
        assertEquals(15, apples.getStackSize());
    }

    /**
     * Right-clicks once, in a world of air, with 16 of the food in the first holdable slot, and
     * returns that slot. before sets up the new default character first.
     */
    private static ItemStack rightClickAtTheSkyHolding(Path worldDir, Class<? extends ItemType> food, Consumer<GameCharacter> before) {
        HeadlessGame.start();
        Physics.init();
        // Every block lookup answers air, wherever it is made.
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir) {
            @Override
            public WorldBlockProvider getBlockAtWorldPosition(Position position) {
                return new WorldBlockProvider(this, position, BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
            }
        };
        try {
            GameFactory.getInstance().register(world);
            // before runs only after the default character exists, so its changes land on the
            // character the checks read.
            MainClass.getCurrnetInstance().createDefaultCharacter();
            Player player = new Player(new PerspectiveCamera(), false, new HashMap<>());
            world.addPlayer(player);
            before.accept(MainClass.getCurrnetInstance().getCharacter());
            // The test returns this first holdable slot and checks it later, so its count shows
            // how many items the click used.
            ItemStack stack = GameFactory.getInstance().getInventoryManager().getHoldableInventory().getAllItems().get(0);
            stack.setItem(BlockAndItemRegister.getInstance().findItem(food));
            stack.setStackSize(16);

            // The press goes to InputController first; the player updates that follow are where it
            // is acted on.
            new InputController().touchDown(0, 0, 0, Input.Buttons.RIGHT);
            player.updateBegin(); // nothing to aim at in the air
            player.updateMouseInput();
            return stack;
        } finally {
            // Stops the world's threads whether the helper returns or throws.
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }
}
