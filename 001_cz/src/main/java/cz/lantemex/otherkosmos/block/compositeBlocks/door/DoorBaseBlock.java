package cz.lantemex.otherkosmos.block.compositeBlocks.door;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.Block;
import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.DropDifferentBlock;
import cz.lantemex.otherkosmos.block.render.ConditionalDoorRender;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.block.types.AirBlock;
import cz.lantemex.otherkosmos.block.types.water.WaterFluidBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.inventory.Items.ItemType;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

/**
 * The base class for all doors that rotates itself.
 */
public abstract class DoorBaseBlock extends Block implements DropDifferentBlock {

   /**
    * Contains true if the door is open, false if not.
    */
   protected final StateValueProvider<Boolean> openState = new StateValueProvider<>(false);

   /**
    * The texture region descriptor for the left, right, top and bottom sides of the door component blocks.
    */
   protected RegionDescriptor sideTextureRegion;

   /**
    * The texture region descriptor for the front and back sides of the door component blocks.
    */
   protected RegionDescriptor bottomTextureRegion;

   /**
    * The image separated form the texture atlas for displaying in the HUD.
    */
   protected RegionDescriptor hudTextureRegion;

   protected BlockSideTexture textureSUvs;
   protected BlockSideTexture textureUDUvs;
   protected BlockSideTexture textureFUvs;

   /**
    * True if the player opened the door manually by interacting with it.
    */
   protected boolean isManuallyOpen = false;

   private final Class<? extends DoorBaseBlock> topDoorSpecificClass;
   private final Class<? extends DoorBaseBlock> bottomSpecificDoorClass;
   private DoorBaseBlock topDoorSpecific;
   private DoorBaseBlock bottomDoorSpecific;

   /**
    *
    * Constructs the door block.
    *
    * @param bottomTextureRegion The texture region descriptor for the front and back sides of the door component blocks.
    * @param sideTextureRegion The texture region descriptor for the left, right, top and bottom sides of the door component blocks.
    * @param hudTextureRegion The image separated form the texture atlas for displaying in the HUD.
    * @param topSpecificDoorClass The class of the top part of this door variant.
    * @param bottomSpecificDoorClass The class of the bottom part of this door variant.
    */
   public DoorBaseBlock(RegionDescriptor bottomTextureRegion, RegionDescriptor sideTextureRegion, RegionDescriptor hudTextureRegion,
                        Class<? extends DoorBaseBlock> topSpecificDoorClass, Class<? extends DoorBaseBlock> bottomSpecificDoorClass) {
      this.bottomTextureRegion = bottomTextureRegion;
      this.sideTextureRegion = sideTextureRegion;
      this.hudTextureRegion = hudTextureRegion;

      this.textureFUvs = new BlockSideTexture(bottomTextureRegion);
      this.textureSUvs = new BlockSideTexture(sideTextureRegion);
      // The render shows the open variant only when a state exists and its open flag is set; a
      // null state renders as closed.
      this.blockRender = new ConditionalDoorRender(blockstate -> blockstate != null && openState.get(blockstate), false);

      this.topDoorSpecificClass = topSpecificDoorClass;
      this.bottomSpecificDoorClass = bottomSpecificDoorClass;
      // Doors are placed with an orientation, so the byte passed to place decides which way is up.
      this.orientation = true;
      // The door is a thin panel, so it hides no neighbour's face.
      this.opacity = 0.0f;
   }

   /**
    * Resolved from the register on first call and cached, since the register may not hold the
    * block while constructors run.
    */
   public DoorBaseBlock getTopDoorSpecificClass() {
      if(topDoorSpecific == null){
         topDoorSpecific = BlockAndItemRegister.getInstance().getBlockByClass(topDoorSpecificClass);
      }
      return topDoorSpecific;
   }

   public DoorBaseBlock getBottomSpecificDoorClass() {
      if(bottomDoorSpecific == null){
         bottomDoorSpecific = BlockAndItemRegister.getInstance().getBlockByClass(bottomSpecificDoorClass);
      }
      return bottomDoorSpecific;
   }

   @Override
   public void place(IWorld world, Position position, byte orientationState) { //Place the lower part of the door
      Position.Direction direction = Position.getUpDirectionFromOrientation(orientationState);
      // Nothing is written unless both cells are free and no water sits below, so a half-placed
      // door never exists.
      if (checkForSpaceToPlace(world, position, direction)) {
         // One provider is reused for both halves: it is written as the bottom part, then switched
         // to the top class and written one cell along the up direction.
         BlockProvider blockProv = onPlaced(world, position, orientationState);
         world.scheduleSimulation(position, blockProv);
         world.changeBlockInWorld(position, blockProv);
         position = position.getAroundSpecificBlockPosition(direction);
         blockProv.changeBlockClass(topDoorSpecificClass);
         world.scheduleSimulation(position, blockProv); //Place the upper part of the door after that
         world.changeBlockInWorld(position, blockProv);
      }
   }

   protected boolean checkForSpaceToPlace(IWorld world, Position position, Position.Direction direction){ /* Check for space to place the second part and water to prevent the door break
        by fluid from the below */
      BlockProvider blockProvider = world.getBlockAtWorldPosition(position);
      // The clicked cell itself must be hollow before anything else is checked.
      if (!blockProvider.getBlockClass().isHollow()) {
         return false;
      }
      BlockProvider bottomBlockProvider = world.getBlockAtWorldPosition(position.getAroundSpecificBlockPosition(Position.Direction.BOTTOM));
      // Water directly below would break the lower half, so placement is refused.
      if (bottomBlockProvider.getBlock().getOrigBlock() instanceof WaterFluidBlock) {
         return false;
      }
      position = position.getAroundSpecificBlockPosition(direction);
      blockProvider = world.getBlockAtWorldPosition(position);
      // The cell above, along the orientation's up direction, must also be hollow for the top
      // half.
      return blockProvider.getBlockClass().isHollow();
   }


   @Override
   public void onBreak(IWorld world, Position position) {
      BlockProvider blockProvider = world.getBlockAtWorldPosition(position);
      // The check must happen before the provider is turned into air, otherwise it could no longer
      // tell which half was broken.
      boolean isBottomDoor = blockProvider.isBlockType(getBottomSpecificDoorClass());
      destroyBlock(world, position, blockProvider);
      // Moves to the partner half and switches the provider's class, so the second destroy removes
      // the other half.
      position = changeBlockProvider(position, blockProvider, isBottomDoor);
      destroyBlock(world, position, blockProvider);
   }

   /**
    * The simulation is removed before the block becomes air, so nothing is left scheduled at an
    * empty cell.
    */
   protected void destroyBlock(IWorld world, Position position, BlockProvider blockProvider){
      world.removeSimulation(position, blockProvider);
      blockProvider.changeBlockClass(BlockAndItemRegister.getInstance().getBlockByClass(AirBlock.class));
      blockProvider.setAsChanged();
      world.changeBlockInWorldConcurrently(position, blockProvider);
   }

   @Override
   public void onInteraction(IWorld world, BlockProvider blockProvider, Position position) {
      // This flag lives on the shared block instance, not on the placed state, so it is shared by
      // every door of this class.
      isManuallyOpen = !isManuallyOpen;
      openDoor(blockProvider, position, world);
   }

   public void openDoor(BlockProvider blockProvider, Position position, IWorld world){
      // Flips the stored open flag once; the same provider, carrying the flipped state, is then
      // written to both halves so they stay in step.
      openState.modify(blockProvider, value -> !value);
      boolean isBottomDoor = blockProvider.getBlock().isType(bottomSpecificDoorClass); //Remember which part of the door was toggled
      world.changeBlockInWorldConcurrently(position, blockProvider);
      position = changeBlockProvider(position, blockProvider, isBottomDoor); //Save the position to open/change both parts of the door.
      world.changeBlockInWorldConcurrently(position, blockProvider);
   }

   /**
    * Moves along the up direction of the placement orientation, the way place put the top half.
    * Returns the partner position and leaves the provider holding the partner class.
    */
   protected Position changeBlockProvider(Position position, BlockProvider blockProvider, Boolean isBottomDoor){
      Position.Direction up = Position.getUpDirectionFromOrientation(getOrientationState().get(blockProvider));
      if(isBottomDoor){
         position = position.getAroundSpecificBlockPosition(up);
         blockProvider.changeBlockClass(topDoorSpecificClass);
      }else {
         position = position.getAroundSpecificBlockPosition(up.getOpposite());
         blockProvider.changeBlockClass(bottomSpecificDoorClass);
      }
      return position;
   }

   @Override public BlockSideTexture getFrontSideTexture() { return textureFUvs; }
   @Override public BlockSideTexture getBackSideTexture(){ return textureFUvs; }
   @Override public BlockSideTexture getLeftSideTexture(){ return textureSUvs; }
   @Override public BlockSideTexture getRightSideTexture(){ return textureSUvs; }
   @Override public BlockSideTexture getTopSideTexture(){ return textureSUvs; }
   @Override public BlockSideTexture getBottomSideTexture(){ return textureSUvs; }
   @Override public RegionDescriptor getHudTexture(){ return hudTextureRegion; }


   /**
    * Getter for the {@code openState} variable.
    * @return The provider of the open state of the door.
    */
   public StateValueProvider<Boolean> getOpenState() {
      return openState;
   }

   /**
    * Setter for the side texture UV coordinates.
    * @param textureSUvs The side texture coordinates.
    */
   public void setTextureSUvs(BlockSideTexture textureSUvs) {
      this.textureSUvs = textureSUvs;
   }

   /**
    * Setter for the top and bottom texture UV coordinates.
    * @param textureUDUvs The top and bottom texture coordinates.
    */
   public void setTextureUDUvs(BlockSideTexture textureUDUvs) {
      this.textureUDUvs = textureUDUvs;
   }

   /**
    * Setter for the front and back texture UV coordinates.
    * @param textureFUvs The front and back texture coordinates.
    */
   public void setTextureFUvs(BlockSideTexture textureFUvs) { this.textureFUvs = textureFUvs; }

   public boolean getIsManuallyOpen(){ return isManuallyOpen; }

   @Override
   public ItemType getDrop() {
      // Both halves drop the item of the bottom part, so breaking either gives one door.
      return BlockAndItemRegister.getInstance().getItemByBlock(bottomSpecificDoorClass);
   }
}
