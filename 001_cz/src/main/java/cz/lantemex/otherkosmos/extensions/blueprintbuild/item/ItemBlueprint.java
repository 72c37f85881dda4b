/*
 * Turns a ConstructionBlueprint into an inventory item. The constructor registers it with ItemType
 * under a sprite from the items atlas, and selecting the item logs the blueprint's name.
 */
package cz.lantemex.otherkosmos.extensions.blueprintbuild.item;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.extensions.blueprintbuild.construction.ConstructionBlueprint;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;

public class ItemBlueprint extends ItemType implements IInteractableItem {
    ConstructionBlueprint blueprint;

    public ItemBlueprint(ConstructionBlueprint blueprint) {
        super("Blueprint", 16, 0, Assets.Atlases.ITEMS.find("plueprint"));

        this.blueprint = blueprint;
    }

    @Override
    public void onSelected(Actor actor) {
        // The constructor stores the blueprint without checking it, so a null blueprint fails only
        // here, on selection.
        System.out.println("BLUEPRINT SELECTED: " + blueprint.name);
    }
}
