/*
 * Crossbow that loads and fires in separate releases: a long enough hold draws it and that release
 * only marks it loaded, and the next release fires an arrow at a random power. Its five states run
 * to 3.1, which AbstractBow uses as the full-draw time.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.physics.Player;

public class ItemCrossbow extends AbstractBow {

  private boolean isPulled = false; // Indikuje, zda je luk napnutý

  /**
   * INSERTED covers 2.3 to 3.1, so holding past full draw shows the loaded-arrow texture.
   */
  private enum CrossbowState implements IBowState {
    IDLE(Assets.Regions.CROSSBOW_STANDBY.descriptor(), 0.0f, 0.1f),
    LOW(Assets.Regions.CROSSBOW_PULLING_A.descriptor(), 0.1f, 0.8f),
    HALF(Assets.Regions.CROSSBOW_PULLING_B.descriptor(), 0.8f, 1.5f),
    FULLY(Assets.Regions.CROSSBOW_PULLING_C.descriptor(), 1.5f, 2.3f),
    INSERTED(Assets.Regions.CROSSBOW_ARROW.descriptor(), 2.3f, 3.1f);

    private final RegionDescriptor texture;
    private final float startTime;
    private final float endTime;

    CrossbowState(RegionDescriptor texture, float startTime, float endTime) {
      this.texture = texture;
      this.startTime = startTime;
      this.endTime = endTime;
    }

    @Override
    public float getEndTime() {
      return endTime;
    }

    @Override
    public RegionDescriptor getTexture() {
      return texture;
    }

    @Override
    public boolean isWithinTimeRange(float timeHeld) {
      return isTimeInRange(timeHeld, startTime, endTime);
    }
  }

  public ItemCrossbow() {
    super("Crossbow", 1, 100, CrossbowState.IDLE.texture);
  }

  @Override
  protected IBowState[] getBowStates() {
    return CrossbowState.values();
  }

  @Override
  public void onSecondaryActionReleased(Player player, WorldBlockProvider worldBlockProvider) {
    if (!hasAmmo(player)) {
      resetTexture();
      return;
    }

    // Pokud není kuše napnutá, pouze si ji zkontrolovat a vrátit výchozí texturu
    if (!isPulled && lastTimeHeld < CrossbowState.HALF.endTime) {
      resetTexture();
      return;
    }

    // Pokud je napnutá nyní, vložit šipku
    if (!isPulled && lastTimeHeld >= CrossbowState.FULLY.startTime) {
      isPulled = true;
      return;
    }

    // Pokud je napnutá a bylo stisknuto, vystřelit šipku
    consumeAmmo(player);
    // MathUtils.random(int, int) includes both ends, so power is an integer from 80 to 100
    // regardless of hold time; unlike the base release, no Archery experience is added.
    fireProjectile(player, worldBlockProvider, MathUtils.random(80, 100), findAmmoInInventory(player));
    resetTexture();
    isPulled = false;
  }

  @Override
  public void resetTexture() {
    changeTexture(CrossbowState.IDLE.texture);
  }

  @Override
  public Vector3 getOffset() {
    return new Vector3(0.0f, -0.4f, -0.8f);
  }

  @Override
  public Vector3 getScale() {
    return new Vector3(0.75f, 0.75f, 0.9f);
  }

  @Override
  public Vector3 getRotation() {
    return new Vector3(0, 90f, 135f);
  }
}
