/*
 * Base for single-texture door components that collide with the player, stay off the map and give
 * no light.
 */
package cz.lantemex.otherkosmos.block.compositeBlocks.doorBlock;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.SingleTextureBlock;

/**
 * The base class for all doors.
 */
public abstract class DoorBlockComponent extends SingleTextureBlock {

   /**
    * Defaults to false, so a component starts closed.
    */
   public StateValueProvider<Boolean> openState = new StateValueProvider<>(false);
   public DoorBlockComponent(RegionDescriptor doorBlockComponentTexture){
      super(doorBlockComponentTexture);
      playerCollide = true;
      visibleOnMap = false;
      lightSource = false;
      stateless = false;
   }
}
