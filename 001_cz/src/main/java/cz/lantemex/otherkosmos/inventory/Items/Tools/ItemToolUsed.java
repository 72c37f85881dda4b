/*
 * Pairs an ItemTool with a durability counter kept per wrapper, so the tool's stats stay fixed
 * while this value changes. Nearly every method forwards to the wrapped tool. The logic of its own
 * is wear: damageItem asks the tool's canBreakOn, then lowers durability through
 * decreaseDurability, where the character's Dexterity skill may cancel the loss. Once durability
 * reaches zero or below, damageItem removes the selected item from the hotbar.
 */
package cz.lantemex.otherkosmos.inventory.Items.Tools;

import com.badlogic.gdx.scenes.scene2d.Actor;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Dexterity;
import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.IdentifiableElement;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.inventory.EnumRarity;
import cz.lantemex.otherkosmos.inventory.HoldableInventory;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemTool;
import cz.lantemex.otherkosmos.inventory.TextureChangeListener;
import cz.lantemex.otherkosmos.physics.InputController;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.Map;

public class ItemToolUsed implements ItemInterface, IInteractableItem {

    /**
     * The tool definition that every delegated call goes to; it is set in the constructor and
     * never reassigned.
     */
    private ItemTool itemTool;
    /**
     * Starts at the tool's max durability, for example 400 for the Iron tiers, and drops by the
     * tool's decrement on each counted use.
     */
    private int actualDurability; //current durability


    /**
     * Wraps the given tool,
     * sets actual durability to max durability of the tool.
     */
    public ItemToolUsed(ItemTool itemTool) {
        this.itemTool = itemTool;
        actualDurability = itemTool.getMaxDurability();
    }

    public IBlock getProcessableBlock(IBlock blockID){
       return itemTool.getProcessableBlock(blockID);
    }

    /**
     * Decrease durability of the item
     */
    public void decreaseDurability() {

        // Goes through MainClass's current instance and its character, so wear can only be
        // computed while both exist.
        Dexterity dexterity = MainClass.getCurrnetInstance().getCharacter().getOrCreateSkill(Dexterity.class);
        if(dexterity != null){
            // A false roll skips the loss entirely, so with Dexterity a use costs either the full
            // decrement or nothing.
            if(dexterity.rollUsage())
                actualDurability -= itemTool.getDurabilityDecrement();
        }
        else{
            // Without a Dexterity skill, every call costs the full decrement.
            actualDurability -= itemTool.getDurabilityDecrement();
        }
    }

    /**
     * Decreases item durability if the tool can break the block,
     * removes the tool once it is worn out.
     */
    public void damageItem(BlockProvider blockProvider) {
        // Blocks the tool cannot break cost nothing; for example, an axe used on stone keeps its
        // durability.
        if (!itemTool.canBreakOn(blockProvider))
            return;

        decreaseDurability();
        System.out.println("dur: " + actualDurability);

        //removing tool from slot
        if (actualDurability <= 0) {
             HoldableInventory hotbar = (HoldableInventory) GameFactory.getInstance().getInventoryManager().getHoldableInventory();
             hotbar.removeSelectedItem();
        }
    }

    /**
     * Fully repair item, i.e., sets actual durability to max durability
     */
    public void repairItemFully() {
        // Restores the counter without touching the wrapped tool, so other wrappers of the same
        // tool are unaffected.
        actualDurability = itemTool.getMaxDurability();
    }

    /**
     * Returns actual durability of the item
     */
    public int getDurability() {
        return actualDurability;
    }

    @Override
    public cz.lantemex.otherkosmos.inventory.EnumRarity getRarity() {
        return itemTool.getRarity();
    }

    @Override
    public void onSelected(Actor actor) {
        itemTool.onSelected(actor);
    }

    @Override
    public void onUnselected() {
        itemTool.onUnselected();
    }

    @Override
    public int getMaxDamage() {
        return itemTool.getMaxDamage();
    }

    public int getMaxDurability() {
        return itemTool.getMaxDurability();
    }

    /**
     * Primary actions are never handled here, whatever the wrapped tool is; the method returns
     * false in every case.
     */
    @Override
    public boolean onPrimaryAction(WorldBlockProvider blockProvider) {

        if(itemTool instanceof Hoe){
            return false;
        }

        return false;
    }

    @Override
    public String getName() {
        return itemTool.getName();
    }

    @Override
    public int getMaxStackSize() {
        return itemTool.getMaxStackSize();
    }

    @Override
    public boolean onSecondaryAction(Player player, WorldBlockProvider blockProvider) {
        return itemTool.onSecondaryAction(player, blockProvider);
    }

    @Override
    public RegionDescriptor getTexture() {
        return itemTool.getTexture();
    }

    @Override
    public Object getProperty(String name) {
        return itemTool.getProperty(name);
    }

    @Override
    public boolean consumeOnSecondaryAction() {
        return itemTool.consumeOnSecondaryAction();
    }

    @Override
    public Integer getIntProperty(String name) {
        return itemTool.getIntProperty(name);
    }

    @Override
    public boolean onScroll(InputController.ScrollDirection dir) {
        return itemTool.onScroll(dir);
    }

    @Override
    public String getStringProperty(String name) {
        return itemTool.getStringProperty(name);
    }

    @Override
    public void onKeyboardInput() {itemTool.onKeyboardInput();}

    @Override
    public Double getDoubleProperty(String name) {
        return itemTool.getDoubleProperty(name);
    }

    @Override
    public Boolean getBooleanProperty(String name) {
        return itemTool.getBooleanProperty(name);
    }

    @Override
    public Boolean getBooleanPropertyOrDefault(String name, Boolean defaultValue) {
        return itemTool.getBooleanPropertyOrDefault(name, defaultValue);
    }

    @Override
    public Map<String, Object> getProperties() {
        return itemTool.getProperties();
    }

    @Override
    public void addProperty(String name, Object value) {
        itemTool.addProperty(name, value);
    }

    /**
     * Notifies listeners only after the texture is stored, so they see the new region rather than
     * the old one.
     */
    public void setTexture(RegionDescriptor texture) {
        itemTool.setTexture(texture);
        itemTool.onTextureChange();
    }

    @Override
    public void setTextureChangeListener(TextureChangeListener listener) {
        itemTool.setTextureChangeListener(listener);
    }

    @Override
    public Class<? extends IdentifiableElement> getId() {
        return itemTool.getId();
    }

    /**
     * Always returns -1, whatever the wrapped tool is.
     */
    @Override
    public int getUniqueId() {
        return -1;
    }

    public boolean canBreakOn(BlockProvider bp) {
        return itemTool.canBreakOn(bp);
    }

    /**
     * Stores the amount as given with no range check. A value at or below zero only leads to
     * removal on the next damageItem call that passes canBreakOn.
     */
    public void setDurability(int amount) {
        actualDurability = amount;
    }
}
