/*
 * Pairs a block type's factory for a new CraftingWorkbench with the factory that builds its
 * window; CraftingWorkbenchesController keeps one for each registered block class.
 */
package cz.lantemex.otherkosmos.crafting;

import com.badlogic.gdx.scenes.scene2d.ui.Window;

import java.util.function.Function;
import java.util.function.Supplier;

public class WorkbenchItem {

    public Supplier<CraftingWorkbench> WorkbenchCreator;
    public Function<CraftingWorkbench, Window> WorkbenchActorCreator;

    public WorkbenchItem(Supplier<CraftingWorkbench> workbenchCreator, Function<CraftingWorkbench, Window> workbenchActorCreator) {
        WorkbenchCreator = workbenchCreator;
        WorkbenchActorCreator = workbenchActorCreator;
    }
}
