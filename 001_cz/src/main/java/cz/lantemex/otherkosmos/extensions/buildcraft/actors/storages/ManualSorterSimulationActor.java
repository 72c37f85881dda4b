/*
 * Lets the player set per-direction sorting filters by dropping items into the slots of each
 * connected pipe. Each frame, draw first has the simulation check the slots for removed filter
 * items. Then updateFilters walks the six directions, and for each one with pipe blocks it passes
 * that direction's slot row to updateFilterInSortingSimulation. That method either adds a slot's
 * item to the simulation filter or clears the slot when the item does not fit the pipe type. The
 * slot rows come from the threeSlots map built by the superclass constructor, keyed by the same
 * directions as the simulation's pipelines.
 */
package cz.lantemex.otherkosmos.extensions.buildcraft.actors.storages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;

import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.DefaultPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.FluidPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.block.pipes.MineralPipe;
import cz.lantemex.otherkosmos.extensions.buildcraft.helpers.SortingTypesSlots;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.states.Pipeline;
import cz.lantemex.otherkosmos.extensions.buildcraft.simulation.storages.SortingSimulation;
import cz.lantemex.otherkosmos.inventory.Items.ItemBlock;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.Position;

import java.util.ArrayList;

public class ManualSorterSimulationActor extends StorageSimulationActor{

    protected ProgressBar pb;
    /**
     * Same object as the superclass storageSimulation, kept with its sorting type so the filter
     * methods can be called without a cast.
     */
    protected SortingSimulation sortingSimulation;

    public ManualSorterSimulationActor(Stage stage, final SortingSimulation sortingSimulation, DragAndDrop dragAndDrop, final Skin skin, ClickListener hidingListener, String title, Boolean isSorter) {

        super(stage, sortingSimulation, dragAndDrop, skin, hidingListener,title, isSorter);

        this.sortingSimulation = sortingSimulation;

    }

    /**
     * Only the first pipe block decides the pipe kind for the direction. Fluid pipes accept items
     * whose block MATERIAL_TYPE is Fluid, mineral pipes accept Mineral, and default pipes accept
     * anything. Items already in the filter are skipped, and a rejected item is removed by
     * clearing its slot stack. A pipe of any other kind leaves both the slots and the filter
     * untouched.
     */
    private void updateFilterInSortingSimulation(SortingSimulation sortingSimulation, Position.Direction direction, SortingTypesSlots slots) {
        ArrayList<Pipeline.PipeBlock> pipeBlocks = (sortingSimulation.getConnectedPipesAndDirections().get(direction)).getPipeBlocks();
        if (pipeBlocks != null) {
            // An empty list gives no pipe type to filter by, so the slots are left as they are.
            if (pipeBlocks.isEmpty()) {
                return;
            }
            if (pipeBlocks.get(0).getBlockID().isType(FluidPipe.class)){
                for (int i = 0; i < slots.getDimensionX(); i++) {
                    // An empty slot gives a null item and is skipped.
                    ItemInterface itemToAdd = slots.getSlotsArray().get(i).getItemStack().getItem();
                    if (itemToAdd != null) {
                        // An item that is not an ItemBlock has no material type and is cleared
                        // from its slot like any other non-fluid item.
                        ItemBlock tmp = itemToAdd instanceof ItemBlock ? (ItemBlock) itemToAdd : null;
                        // Example: in a fluid pipe row, a slot holding a block whose material is
                        // Mineral is cleared, while one holding a Fluid block is added to the
                        // filter once; on later frames this check skips it.
                        if (!sortingSimulation.containsFilterBlock(itemToAdd, direction)) {
                            Object material = tmp != null ? tmp.getBlock().getProperty("MATERIAL_TYPE") : null;
                            if (material != Block.MaterialType.Fluid) {
                                slots.getSlotsArray().get(i).getItemStack().clear();
                            }else{
                                sortingSimulation.addToFilter(itemToAdd, direction);
                            }
                        }
                    }
                }
            }else if (pipeBlocks.get(0).getBlockID().isType(MineralPipe.class)){
                for (int i = 0; i < slots.getDimensionX(); i++){
                    ItemInterface itemToAdd = slots.getSlotsArray().get(i).getItemStack().getItem();
                    if (itemToAdd != null) {
                        ItemBlock tmp = itemToAdd instanceof ItemBlock ? (ItemBlock) itemToAdd : null;
                        if (!sortingSimulation.containsFilterBlock(itemToAdd, direction)) {
                            Object material = tmp != null ? tmp.getBlock().getProperty("MATERIAL_TYPE") : null;
                            if (material != Block.MaterialType.Mineral){
                                slots.getSlotsArray().get(i).getItemStack().clear();
                            }else{
                                sortingSimulation.addToFilter(itemToAdd, direction);
                            }
                        }
                    }
                }
            }else if (pipeBlocks.get(0).getBlockID().isType(DefaultPipe.class)){
                // Default pipes take any material, so every item not yet in the filter is added
                // without a material check.
                for (int i = 0; i < slots.getDimensionX(); i++){
                    ItemInterface itemToAdd = slots.getSlotsArray().get(i).getItemStack().getItem();
                    if (itemToAdd != null) {
                        if (!sortingSimulation.containsFilterBlock(itemToAdd, direction)){
                            sortingSimulation.addToFilter(itemToAdd, direction);
                        }
                    }
                }
            }
        } else {
            // No pipe connected in this direction: empty the filter slots
            for (int i = 0; i < slots.getDimensionX(); i++){
                ItemInterface itemToAdd = slots.getSlotsArray().get(i).getItemStack().getItem();
                if (itemToAdd != null) {
                    slots.getSlotsArray().get(i).getItemStack().clear();
                }
            }
        }
    }

    /**
     * Visits the directions in a fixed order: front, back, right, bottom, top, left. Each one is
     * wrapped separately, so an exception thrown while handling one direction (for example, one
     * with no slot row in threeSlots) is swallowed and the remaining directions are still
     * processed.
     */
    private void updateFilters(){
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.FRONT)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.FRONT, threeSlots.get(Position.Direction.FRONT));
            }
        }catch(Exception ignored){}
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.BACK)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.BACK, threeSlots.get(Position.Direction.BACK));
            }
        }catch(Exception ignored){}
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.RIGHT)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.RIGHT, threeSlots.get(Position.Direction.RIGHT));
            }
        }catch(Exception ignored){}
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.BOTTOM)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.BOTTOM, threeSlots.get(Position.Direction.BOTTOM));
            }
        }catch(Exception ignored){}
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.TOP)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.TOP, threeSlots.get(Position.Direction.TOP));
            }
        }catch(Exception ignored){}
        try {
            if ((this.storageSimulation.getConnectedPipesAndDirections().get(Position.Direction.LEFT)).getPipeBlocks() != null) {
                updateFilterInSortingSimulation(sortingSimulation, Position.Direction.LEFT, threeSlots.get(Position.Direction.LEFT));
            }
        }catch(Exception ignored){}
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // Order per frame: the simulation first reconciles its filter with the current slot
        // contents, then new slot items are checked and added, then button colours and progress
        // are refreshed before drawing.
        sortingSimulation.checkDeletionFromFilter(threeSlots);
        updateFilters();
        updateLabels();
        // Clipping is on only around the window's own draw, so children are cut to its bounds, and
        // it is turned off again afterwards.
        setClip(true);
        super.draw(batch, parentAlpha);
        setClip(false);

    }
}
