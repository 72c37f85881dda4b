/*
 * Checks that the hints written for a world folder are the ones read back by a new TutorialSteps.
 * A world is created on a relative folder and registered with the shared GameFactory before the
 * hints are generated. Its chunk and simulation threads are stopped in finally, so they do not
 * outlive the case.
 */
package cz.lantemex.otherkosmos.hintSystem;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.HeadlessGame;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.map.World;

import org.junit.jupiter.api.Test;

import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TutorialStepsTest {

    @Test
    void theHintsWrittenForAWorldAreLoadedWithIt() {
        HeadlessGame.start();
        // relative, as the game's world folders are
        Path worldDir = Path.of("target", "hints-world");
        World world = new World(GameFactory.getInstance().getSettings().getGlobalSettings(), worldDir);
        try {
            GameFactory.getInstance().register(world);
            // as choosing a world writes them
            MainClass.getCurrnetInstance().generateHints(worldDir);

            // The first hint loaded must carry the title Wood.
            assertEquals("Wood", new TutorialSteps().getHints().get(0).getHintTitle());
        } finally {
            // Both threads are stopped even when the assertion fails.
            world.getChunkManager().killChunkUpdateThread();
            world.killSimulationUpdateThread();
        }
    }
}
