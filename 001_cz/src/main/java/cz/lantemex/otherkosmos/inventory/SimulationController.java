package cz.lantemex.otherkosmos.inventory;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.SimulationItem;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.SimulationState;
import cz.lantemex.otherkosmos.extensions.buildcraft.interfaces.SimulationProducer;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

/**
 * Controller which hold Simulations. There should exists only one simulation for defined Position.
 */
public class SimulationController {
    /**
     * Keyed by the block's class, so a later registration for the same class replaces the earlier
     * one.
     */
    private static final HashMap<Class<? extends IBlock>, SimulationItem> registeredTypesSim = new HashMap<>();
    /**
     * At most one simulation state per position; a new one for the same position replaces the old
     * entry.
     */
    private static final HashMap<Position, SimulationState> activeSimulations = new HashMap<>();
    /**
     * Windows are only ever added here, so the list grows with every open call and closing does
     * not empty it.
     */
    private static final ArrayList<Window> openedSimulationWindows = new ArrayList<>();

    /**
     * Registers Simulation for given block type, with callbacks for creating the simulation
     * and the window shown on the simulation open action. The registration is stored
     * to {@link #registeredTypesSim}
     *
     * @param blockId           Origin block type
     * @param simulationProducer Callback for creating new simulation when it is needed to show
     * @param actorCreator      Callback for creating new simulation Actor
     */
    public static void registerSimulationActorForBlockType(Class<? extends IBlock> blockId,
                                                           SimulationProducer simulationProducer,
                                                           Function<Simulation, Window> actorCreator) {
        registeredTypesSim.put(blockId, new SimulationItem(simulationProducer, actorCreator));
    }

    /**
     * Check if given block is registered for simulation
     *
     * @param blockId Block to check
     * @return Block is registered for simulation
     */
    public static boolean isBlockRegisteredSim(IBlock blockId) {
        // Looks up the class of getOrigBlock(), the same key that openBlockSim uses.
        return registeredTypesSim.containsKey(blockId.getOrigBlock().getClass());
    }

    /**
     * Open simulation window for block
     *
     * @param block Block to open it
     * @param position Position of the block
     */
    public static void openBlockSim(IBlock block, Position position) {
        // Null when the original block's class was never registered, and the later calls on wbIt
        // then fail with a NullPointerException.
        final SimulationItem wbIt = registeredTypesSim.get(block.getOrigBlock().getClass());
        Simulation wb = null;

        if (activeSimulations.containsKey(position)) { // Check if simulation already exists
            SimulationState st = activeSimulations.get(position);
            // A stored simulation is reused only when the block now at this position is the same
            // one; otherwise a new simulation is created and overwrites the entry.
            if (st.blockId.same(block))  //State didn't changed due to switching with other blocks
                wb = st.simulation;
        }
        if (wb == null) {  //Simulation didn't exist, create new one
            // The block is cast to IBehaviour, so a registered block type must implement it or a
            // ClassCastException is thrown.
            wb = wbIt.storageCreator.produce(GameFactory.getInstance().getWorld(), (IBehaviour) block, position);
            activeSimulations.put(position, new SimulationState(block, wb));
        }

        // A new window is created on every call, even when an existing simulation is reused.
        Window actor = wbIt.actorCreator.apply(wb);
        openedSimulationWindows.add(actor);
    }

    /** Close all open Simulation Windows. */
    public static void closeAllOpenSimWindows() {
        // Each window is removed from its parent but stays in the list.
        for(Window w: openedSimulationWindows)
            w.remove();
    }
}
