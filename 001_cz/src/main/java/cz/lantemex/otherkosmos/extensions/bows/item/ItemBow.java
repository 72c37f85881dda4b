/*
 * Plain bow: four draw stages map the hold time onto pulling textures, the firing logic comes from
 * AbstractBow, and its rotation, offset and scale are fixed vectors.
 */
package cz.lantemex.otherkosmos.extensions.bows.item;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;

/**
 * <p>Itemový bow</p>
 *
 * @see Weapon
 */
public class ItemBow extends AbstractBow {
  public ItemBow() {
    // Stack size 1 and max damage 100, starting with the idle texture.
    super("Bow", 1, 100, BowState.IDLE.texture);
  }

  @Override
  public Vector3 getRotation() {
    return new Vector3(-90, 6, 45);
  }

  @Override
  public Vector3 getOffset() {
    return new Vector3(0.7f, -0.2f, -0.8f);
  }

  @Override
  public Vector3 getScale() {
    return new Vector3(0.75f, 0.75f, 0.9f);
  }

  private enum BowState implements IBowState {
    /**
     * Ranges are contiguous from 0 to 2.3, so getMaxTimeHeld is 2.3; a hold of 1.0 shows the
     * BOW_PULLING_B region.
     */
    IDLE(Assets.Regions.BOW.descriptor(), 0.0f, 0.1f),
    INSERTED(Assets.Regions.BOW_PULLING_A.descriptor(), 0.1f, 0.8f),
    HALF(Assets.Regions.BOW_PULLING_B.descriptor(), 0.8f, 1.5f),
    FULLY(Assets.Regions.BOW_PULLING_C.descriptor(), 1.5f, 2.3f);

    private final RegionDescriptor texture;
    private final float startTime;
    private final float endTime;

    BowState(RegionDescriptor texture, float startTime, float endTime) {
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

  @Override
  protected IBowState[] getBowStates() {
    return BowState.values();
  }

  @Override
  public void resetTexture() {
    // AbstractBow calls this after each shot and on a release without ammo, returning to the
    // unpulled look.
    changeTexture(BowState.IDLE.texture);
  }
}
