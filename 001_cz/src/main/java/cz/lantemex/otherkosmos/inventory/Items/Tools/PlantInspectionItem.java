/*
 * A tool that shows a plant inspection panel for the block the player targets. onSelected keeps
 * the given actor only if it is a PlantInspectionItemActor, then hides it and clears it.
 * onSecondaryAction shows the panel and updates it from the targeted block, and onUnselected hides
 * it, clears it and drops the reference.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.gui.PlantInspectionItemActor;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.physics.Player;

public class PlantInspectionItem extends ItemTool {

    public PlantInspectionItemActor plantInspectionItemActor;

    public PlantInspectionItem() {
        // The decrement of 0 means a use through ItemToolUsed subtracts nothing from the
        // durability of 1, so wear never removes this item.
        super("Plant inspection", 0, 1, 0, Assets.Atlases.ITEMS.find("plant_inspection_item"));
    }


    @Override
    public void onUnselected() {
        if (plantInspectionItemActor != null) {
            plantInspectionItemActor.setVisible(false);
            plantInspectionItemActor.removeInspectedBlock();
        }
        // Cleared even when no actor was stored, so a later secondary action cannot reach a stale
        // panel.
        plantInspectionItemActor = null;
    }

    @Override
    public void onSelected(Actor actor) {
        if (actor instanceof PlantInspectionItemActor) {
            this.plantInspectionItemActor = (PlantInspectionItemActor) actor;
            plantInspectionItemActor.setVisible(false);
            plantInspectionItemActor.removeInspectedBlock();
        }
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        // Does nothing unless onSelected has stored an actor first.
        if (plantInspectionItemActor != null) {
            plantInspectionItemActor.setVisible(true);
            plantInspectionItemActor.update(blockProvider);
        }
        // Reports the action as handled even when no actor is stored.
        return true;
    }

}
