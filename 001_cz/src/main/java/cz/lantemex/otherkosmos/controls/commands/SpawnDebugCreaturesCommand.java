/*
 * Asks the creature position generator to spawn debug creatures around the player when F6 is
 * pressed. It then reports the returned count on the debug console.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.map.generators.CreaturePositionGenerator;

import java.util.List;

/**
 * Debug command for spawning creatures near player
 */
public class SpawnDebugCreaturesCommand extends AbstractCommand
{
    /**
     * Passed as the first argument of spawnDebugCreaturesNearPlayer on each press.
     */
    private static final int DEBUG_SPAWN_ATTEMPTS = 16;
    /**
     * Passed as the second argument of spawnDebugCreaturesNearPlayer. Both constants are fixed at
     * compile time.
     */
    private static final int DEBUG_SPAWN_RADIUS = 24;

    /**
     * Constructor for the command
     */
    public SpawnDebugCreaturesCommand()
    {
        super(SpawnDebugCreaturesCommand.class, "Spawn Debug Creatures", Category.MISCELLANEOUS);
    }

    @Override
    public void execute(World world)
    {
        // The world parameter is not handed to the generator; only the two constants go in, and an
        // int count comes back.
        int spawned = CreaturePositionGenerator.spawnDebugCreaturesNearPlayer(DEBUG_SPAWN_ATTEMPTS, DEBUG_SPAWN_RADIUS);
        // This goes to the debug console rather than to System.out, which DebugFlySpeedCommand
        // uses.
        GameFactory.getInstance().getDebug().console("[DebugSpawn] queued creatures near player: " + spawned);
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.F6));
    }
}
