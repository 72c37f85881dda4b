package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.inventory.IInventory;
import cz.lantemex.otherkosmos.inventory.Items.IInteractableItem;
import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.inventory.Items.ItemStack;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.inventory.Items.TransformableItem;
import cz.lantemex.otherkosmos.physics.Player;

/**
 * Base class for weapons that fire ammo.
 * Handles drawing, holding, and firing logic.
 * @param <T> The type of ammo the weapon uses.
 */
public abstract class Weapon<T extends AmmoItem> extends ItemType implements IInteractableItem, TransformableItem {

    /**  Time the weapon has been held (for drawing). */
    protected float lastTimeHeld = 0F;

    /**  Returns the specific ammo class this weapon uses. */
    protected abstract Class<T> getAmmoType();

    protected Weapon(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
        super(name, maxStackSize, maxDamage, texture);
    }

    /**
     * Empty by default; subclasses that show a drawing animation override it to restore the idle
     * texture.
     */
    public void resetTexture() {}

    /**
     * No-op hook that subclasses may use to swap textures according to how far the weapon has been
     * drawn.
     */
    protected void changeTexture(float range) {}

    /**  Maximum time the weapon can be held. */
    protected abstract float getMaxTimeHeld();

    /**
     * Called when the player stops holding the secondary action.
     */
    @Override
    public abstract void onSecondaryActionReleased(Player player, WorldBlockProvider block);

    /**
     * Called while the player holds the secondary action.
     */
    @Override
    public abstract boolean onSecondaryActionHeld(Player player, WorldBlockProvider block, float deltaTime, Runnable callback);

    /**
     * Checks if the player has at least one valid ammo item.
     */
   protected boolean hasAmmo(Player player) {
        // This repeats the full inventory scan, so calling hasAmmo and then consumeAmmo searches
        // twice.
        return findAmmoInInventory(player) != null;
    }

    /**
     * Searches the player's inventory for ammo of the correct type.
     * @return The first matching AmmoItem, or null if none found.
     */
   protected T findAmmoInInventory(Player player) {
        // Only the holdable inventory is searched, and the first stack whose item is an instance
        // of the ammo class wins, so inventory order decides which ammo is used.
        IInventory inventory = player.getHoldableInventory();
        for (ItemStack itemStack : inventory.getAllItems()) {
            ItemInterface item = itemStack.getItem();
            // isInstance also matches subclasses, so a weapon typed to a base ammo class accepts
            // every arrow variant derived from it.
            if (getAmmoType().isInstance(item)) {
                return getAmmoType().cast(item);
            }
        }
        return null;
    }

    /**
     * Consumes one unit of ammo from the player's inventory.
     */
    protected void consumeAmmo(Player player) {
        T ammoItem = findAmmoInInventory(player);
        // If no ammo is found, a null item is passed to withdraw; callers are expected to check
        // hasAmmo first.
        player.getHoldableInventory().withdraw((ItemInterface) ammoItem, 1);
    }

    /**
     * Fires a projectile from the weapon.
     */
    protected abstract void fireProjectile(Player player, WorldBlockProvider block, float power, T ammo);
}
