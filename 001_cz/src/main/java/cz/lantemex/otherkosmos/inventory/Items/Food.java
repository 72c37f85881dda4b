/*
 * Edible items that raise the current game character's hunger, health or thirst and then remove
 * one unit from the selected hotbar slot. Each subclass sets its name, heal amount, a stack limit
 * of 16 and an atlas texture. Apple and GoldApple also put a process time, a paired Dung item and
 * a hunger value into the item's property map. Both the block-less secondary action and
 * consumeOnSecondaryAction call consume, whose boolean says whether anything was eaten. An Apple
 * can also be eaten by pressing R, which first releases the captured cursor.
 */
package cz.lantemex.otherkosmos.inventory.Items;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.GameCharacter.GameCharacter;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;

public abstract class Food extends ItemType implements IInteractableItem {

    public static class Apple extends Food {
        public Apple() {
            super("Apple", 5, 16, Assets.Atlases.ITEMS.find("apple"));
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 10000d);
            // findItem(Dung.class) runs each time an Apple is built, so the stored pair is
            // whatever the register returns at that moment.
            addProperty(BlockAndItemRegister.PROPERTY_PAIR, BlockAndItemRegister.getInstance().findItem(Dung.class));
            addProperty(BlockAndItemRegister.PROPERTY_FOOD_HUNGER, 15);
        }

        @Override
        public void onKeyboardInput() {

            if (InputController.isKeyJustPressed(Input.Keys.R)) {
                Gdx.input.setCursorCatched(false);
                super.consume(); // Volání metody consume
            }
        }
    }

    public static class GoldApple extends Food{
        public GoldApple() {
            super("Gold Apple", 50, 16, Assets.Atlases.ITEMS.find("gold_apple"));
            addProperty(BlockAndItemRegister.PROPERTY_PROCESS_TIME, 10000d);
            addProperty(BlockAndItemRegister.PROPERTY_PAIR, BlockAndItemRegister.getInstance().findItem(Dung.class));
            addProperty(BlockAndItemRegister.PROPERTY_FOOD_HUNGER, 15);
        }

        @Override
        public boolean consume() {
            GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
            if (character.getHealth() >= 150.0) return false;
            // Health is capped at 150 instead of a character constant: at 140 health a gold apple
            // (50) gives min(190, 150) = 150, and at 150 or above it is refused and the item is
            // kept.
            character.setHealth(Math.min(character.getHealth() + healAmount, 150.0));
            HoldableInventory holdableInventory
                    = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();
            holdableInventory.decrementSelectedItem();
            return true;
        }
    }

    public static class Chilli extends Food{

        public Chilli() {
            super("Chilli", 10, 16, Assets.Atlases.ITEMS.find("chilli"));
            addProperty(BlockAndItemRegister.PROPERTY_FOOD_HUNGER, 5);
            addProperty(BlockAndItemRegister.PROPERTY_IS_FOOD, true);
        }
    }

    public static class Cherry extends Food{

        public Cherry() {
            super("Cherry", 10, 16, Assets.Atlases.ITEMS.find("cherry"));
        }
    }

    public static class Bread extends Food{

        public Bread() {
            super("Bread", 10, 16, Assets.Atlases.ITEMS.find("bread"));
        }
    }

    public static class CupOfWater extends Food{

        public CupOfWater() {
            super("Cup of Water", 20, 16, Assets.Atlases.ITEMS.find("water"));
        }

        @Override
        public boolean consume() {
            GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
            // Refusal uses 90 while the cap is MAX_THIRST: at 85 thirst a cup (20) gives min(105,
            // MAX_THIRST), while at 90 nothing changes and false is returned.
            if (character.getThirst() >= 90.0) return false;
            character.setThirst(Math.min(character.getThirst() + healAmount, GameCharacter.MAX_THIRST));
            HoldableInventory holdableInventory
                    = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();
            holdableInventory.decrementSelectedItem();
            return true;
        }
    }
    /**
     * How much one item adds to hunger by default, to health for GoldApple, or to thirst for
     * CupOfWater.
     */
    public final int healAmount;

    protected Food(String name, int healAmount, int maxStack, RegionDescriptor texture) {
        super(name, maxStack, 0, texture);
        this.healAmount = healAmount;
        // Every Food subclass is flagged as food here, whether or not it sets the flag again
        // itself.
        addProperty(BlockAndItemRegister.PROPERTY_IS_FOOD, true);
    }

    public boolean consume() {
        GameCharacter character = MainClass.getCurrnetInstance().getCharacter();
        // At 90 hunger or more, eating is refused before the inventory is touched. Otherwise, at
        // 88 hunger an apple (5) gives min(93, MAX_HUNGER).
        if (character.getHunger() >= 90.0) return false;
        character.setHunger(Math.min(character.getHunger() + healAmount, GameCharacter.MAX_HUNGER));
        HoldableInventory holdableInventory
                = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();
        // The selected stack is decremented only after the stat was applied, so a refused use
        // keeps the item.
        holdableInventory.decrementSelectedItem();
        return true;
    }

    @Override
    public boolean onSecondaryActionWithoutBlock(Player player, WorldBlockProvider blockProvider) {
        return consume();
    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return consume();
    }

}
