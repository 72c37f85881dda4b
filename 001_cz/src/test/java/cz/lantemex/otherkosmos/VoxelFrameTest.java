/*
 * Runs Voxel.tickCharacter for sixty frames of 1/60 s each, one second of game time, on a new
 * world in a temporary directory. It checks that a character set to health 50 ends with more
 * health and with hunger below 100. The finally block stops the world's chunk update and
 * simulation update threads.
 */
package cz.lantemex.otherkosmos;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.graphics.PerspectiveCamera;

import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Physics;
import cz.lantemex.otherkosmos.physics.Player;

import java.nio.file.Path;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VoxelFrameTest {

    @Test
    void aHurtCharacterHealsAndGetsHungryAsTheFramesGoBy(@TempDir Path worldDir) {
        HeadlessGame.start();
        Physics.init();
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        try {
            // The world is registered before the character and player are created.
            GameFactory.getInstance().register(world);
            MainClass.getCurrnetInstance().createDefaultCharacter();
            world.addPlayer(new Player(new PerspectiveCamera(), false, new HashMap<>()));
            GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
            character.setHealth(50);

            for (int frame = 0; frame < 60; frame++) {
                Voxel.tickCharacter(world, 1 / 60f);
            }

            // The message shows both values when the check fails.
            assertTrue(character.getHealth() > 50 && character.getHunger() < 100,
                    character.getHealth() + " " + character.getHunger());
        } finally {
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }
}
