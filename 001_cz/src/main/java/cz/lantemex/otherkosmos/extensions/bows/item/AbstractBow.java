/*
 * Base for arrow-shooting weapons. While the secondary action is held, the hold time picks a
 * texture from the subclass's bow states and is remembered; on release an arrow from the inventory
 * is fired with power proportional to that time and Archery experience is added. Holding up to the
 * longest state end time, scaled by the Archery pull strength, fires automatically.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import cz.lantemex.otherkosmos.GameCharacter.Skills.Archery;
import cz.lantemex.otherkosmos.MainClass;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.extensions.bows.actor.Projectile;
import cz.lantemex.otherkosmos.extensions.bows.item.arrow.ArrowItem;
import cz.lantemex.otherkosmos.physics.Player;

public abstract class AbstractBow extends Weapon<ArrowItem> {
  /**
   * Set after an automatic shot so the release that follows is swallowed once, and hold calls do
   * nothing until then.
   */
  private boolean autoFired = false;
  /**
   * Time the secondary action was last held for.
   * Default value is 0f.
   */
  protected float lastTimeHeld = 0;

  @Override
  protected Class<ArrowItem> getAmmoType() {
    return ArrowItem.class;
  }

  @Override
  protected void fireProjectile(Player player, WorldBlockProvider blockProvider, float power, ArrowItem ammoItem) {
    Projectile arrow = ammoItem.createProjectile(player, power);
    blockProvider.getWorld().addActor(arrow);
  }

  public interface IBowState {
    RegionDescriptor getTexture();

    boolean isWithinTimeRange(float timeHeld);

    float getEndTime();

    /**
     * Half-open range, so a time equal to one state's end falls only into the next state; with
     * ItemBow, 0.8 selects HALF, not INSERTED.
     */
    default boolean isTimeInRange(float timeHeld, float startTime, float endTime) {
      return timeHeld >= startTime && timeHeld < endTime;
    }
  }

  protected AbstractBow(String name, int maxStackSize, int maxDamage, RegionDescriptor texture) {
    super(name, maxStackSize, maxDamage, texture);
  }

  protected void changeTexture(RegionDescriptor texture) {
    if (getTexture() != texture) {
      setTexture(texture);
    }
  }

  protected abstract IBowState[] getBowStates();

  @Override
  protected void changeTexture(float timeHeld) {
    // The first matching state in array order wins; a time outside every range leaves the texture
    // as it was.
    for (IBowState state : getBowStates()) {
      if (state.isWithinTimeRange(timeHeld)) {
        changeTexture(state.getTexture());
        break;
      }
    }
  }

  @Override
  protected float getMaxTimeHeld() {
    // Longest end time among the states, 0 for an empty array; ItemBow gives 2.3.
    IBowState[] bowStates = getBowStates();
    float maxEndTime = 0;
    for (IBowState bowState : bowStates) {
      if (bowState.getEndTime() > maxEndTime) {
        maxEndTime = bowState.getEndTime();
      }
    }
    return maxEndTime;
  }

  @Override
  public void onSecondaryActionReleased(Player player, WorldBlockProvider worldBlockProvider) {
    if (autoFired) {
      autoFired = false;
      return;
    }

    if (!hasAmmo(player)) {
      resetTexture();
      return;
    }

    // Power is a 0 to 100 percentage of the full draw; with ItemBow, 1.15 of 2.3 gives 50, and any
    // longer hold is capped at 100.
    float power = Math.min((lastTimeHeld / getMaxTimeHeld()) * 100.0f, 100f);
    consumeAmmo(player);
    fireProjectile(player, worldBlockProvider, power, findAmmoInInventory(player));
    resetTexture();

    Archery archery = MainClass.getCurrnetInstance().getCharacter().getOrCreateSkill(Archery.class);
    archery.addExperience(10);
  }

  @Override
  public boolean onSecondaryActionHeld(Player player, WorldBlockProvider blockProvider, float timeHeld, Runnable resetCallback) {
    if (!hasAmmo(player)) {
      return false;
    }

    if (autoFired) {
      return false;
    }

    Archery archery = MainClass.getCurrnetInstance().getCharacter().getOrCreateSkill(Archery.class);
    // With ItemBow and a pull strength of 1.5 the automatic shot comes at 3.45; lastTimeHeld is
    // then above 2.3, so the shot is at full power.
    float maxHoldTime = getMaxTimeHeld() * archery.getPullStrength();
    if (timeHeld >= maxHoldTime) {
      lastTimeHeld = maxHoldTime;
      onSecondaryActionReleased(player, blockProvider);
      // Set only after the release call, because that method returns early while autoFired is true
      // and would drop the shot.
      autoFired = true;
      resetCallback.run();
      return true;
    }

    lastTimeHeld = timeHeld;
    changeTexture(timeHeld);
    return false;
  }
}
