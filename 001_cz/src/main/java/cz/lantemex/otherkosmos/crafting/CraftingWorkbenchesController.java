/*
 * Static registries map a block class to the factories for its workbench and its window, and keep
 * workbench state per world position. Block types must be registered first. Opening a block then
 * finds its factories by the class of getOrigBlock(), reuses the workbench stored at that position
 * when the stored block is the same, or else creates and stores a new one, and finally builds a
 * window that is recorded so closeAllOpenWorkbenches can remove it. Plain and simulation
 * workbenches share the same position map.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.WorkbenchSimulation;
import cz.lantemex.otherkosmos.simulation.interfaces.IBehaviour;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public class CraftingWorkbenchesController {

    private static ArrayList<Window> openedWorkbenchWindows = new ArrayList<>();

    /**
     * Lookups use the exact class of the original block, so a subclass of a registered block class
     * is not itself registered.
     */
    private static HashMap<Class<? extends IBlock>,WorkbenchItem> registeredWorkbenchTypes = new HashMap<>();
    private static HashMap<Class<? extends IBlock>,WorkbenchSimItem> registeredWorkbenchTypesSim = new HashMap<>();

    /**
     * Holds one entry per position, so opening a different block at the same position replaces the
     * stored state.
     */
    private static HashMap<Position, WorkbenchState> activeWorkbenches = new HashMap<>();


    /**
     * Registering the same block class again replaces its earlier factories.
     */
    public static void registerWorkbenchForBlockType(Class blockId, Supplier<CraftingWorkbench> workbenchCreator, Function<CraftingWorkbench, Window> workbenchActorCreator) {
        registeredWorkbenchTypes.put(blockId, new WorkbenchItem(workbenchCreator, workbenchActorCreator));
    }

    public static void registerWorkbenchForBlockTypeSim(Class blockId, WorkbenchSimulationProducer workbenchCreator, Function<WorkbenchSimulation, Window> workbenchActorCreator) {
        registeredWorkbenchTypesSim.put(blockId, new WorkbenchSimItem(workbenchCreator, workbenchActorCreator));
    }

    public static boolean isBlockRegistered(IBlock blockId) {
        return registeredWorkbenchTypes.containsKey(blockId.getOrigBlock().getClass());
    }

    public static boolean isBlockRegisteredSim(IBlock blockId) {
        return registeredWorkbenchTypesSim.containsKey(blockId.getOrigBlock().getClass());
    }

    @SuppressWarnings("unchecked")
    public static void openBlockWorkbench(IBlock blockId, Position position) {
        // wbIt is null for an unregistered block, which makes the calls below throw, so
        // isBlockRegistered must hold before this is called.
        WorkbenchItem wbIt = registeredWorkbenchTypes.get(blockId.getOrigBlock().getClass());

        CraftingWorkbench wb = null;

        if(activeWorkbenches.containsKey(position)) {
            WorkbenchState st = activeWorkbenches.get(position);
            // This compares with same(), like the other lookups; an equivalent block
            // instance here keeps its workbench.
            if(st.BlockId.same(blockId)) {
                wb = st.Workbench;
            }
        }

        if(wb == null) {
            wb = wbIt.WorkbenchCreator.get();
            wb.setPosition(position);
            // The workbench is stored before its window is built, so reopening the same block here
            // later shows the same slots and contents.
            activeWorkbenches.put(position, new WorkbenchState(blockId, wb));
        }

        Window actor = wbIt.WorkbenchActorCreator.apply(wb);

        openedWorkbenchWindows.add(actor);
    }

    public static void openBlockWorkbenchSim(IBlock block, Position position) {
        WorkbenchSimItem wbIt = registeredWorkbenchTypesSim.get(block.getOrigBlock().getClass());

        WorkbenchSimulation wb = null;

        if(activeWorkbenches.containsKey(position)) {
            WorkbenchState st = activeWorkbenches.get(position);
            if(st.BlockId.same(block)) {
                wb = st.WorkSim;
            }
        }

        // A simulation removed from the world since then, such as a broken furnace's, has been
        // cleaned and has no position, so the window gets the one that runs there now.
        if(wb == null || wb.getPosition() == null) {
            // The block is cast to IBehaviour for the producer, so a sim-registered block must
            // implement it.
            wb = wbIt.WorkbenchCreator.produce(GameFactory.getInstance().getWorld(), (IBehaviour) block, position);
            activeWorkbenches.put(position, new WorkbenchState(block, wb));
        }

        Window actor = wbIt.WorkbenchActorCreator.apply(wb);

        openedWorkbenchWindows.add(actor);
    }

    /**
     * Returns null when nothing is stored at this position or a different block is stored there;
     * it never creates a workbench.
     */
    public static CraftingWorkbench getBlockWorkbench(IBlock blockId, Position position) {
        CraftingWorkbench wb = null;

        if(activeWorkbenches.containsKey(position)) {
            WorkbenchState st = activeWorkbenches.get(position);
            if(st.BlockId.same(blockId)) {
                wb = st.Workbench;
            }
        }

        return wb;
    }

    public static WorkbenchSimulation getBlockWorkbenchSim(IBlock blockId, Position position) {
        WorkbenchSimulation wb = null;

        if(activeWorkbenches.containsKey(position)) {
            WorkbenchState st = activeWorkbenches.get(position);
            if(st.BlockId.same(blockId)) {
                wb = st.WorkSim;
            }
        }

        return wb;
    }

    public static void closeAllOpenWorkbenches() {
        // Each recorded window is detached from its parent.
        for(Window w : openedWorkbenchWindows) {
            w.remove();
        }
    }
}
