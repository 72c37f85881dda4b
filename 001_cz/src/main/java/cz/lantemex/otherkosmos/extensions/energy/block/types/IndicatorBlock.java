/*
 * Defines a small, see-through block that signals whether current flows through it, modelled as a
 * 300-ohm resistor between its FRONT (0) and BACK (1) sides. createComponent builds the resistor
 * and registers an observer on it. After each solve, the observer checks the RMS current, and when
 * the on/off flag in the block state no longer matches, it writes the flag and asks the world to
 * refresh the block. Placing the block on top of a PowerDistributionBlock places a
 * LogicIndicatorBlock instead.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.Element;
import cz.lantemex.otherkosmos.circuitsolver.IComponentObserver;
import cz.lantemex.otherkosmos.circuitsolver.components.Resistor;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterComponentObserver;
import cz.lantemex.otherkosmos.extensions.energy.block.types.logic.LogicIndicatorBlock;
import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class IndicatorBlock
    extends SimpleComponentBlock
    implements IRegisterComponentObserver {

    /**
     * On/off flag kept in each block's state, starting false; getInitialState adds it and the
     * solve observer flips it.
     */
    public StateValueProvider<Boolean> onOffState =
        new StateValueProvider<>(false);

    protected BlockSideTexture onTextureUVs;
    protected BlockSideTexture offTextureUVs;

    protected RegionDescriptor hudIcon;

    public IndicatorBlock() {
        super();

        opacity = 0f;

        orientation = true;
        upright = false;

        this.textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());


        onTextureUVs    = new BlockSideTexture(Assets.Regions.INDICATOR_ON.descriptor());
        offTextureUVs   = new BlockSideTexture(Assets.Regions.INDICATOR_OFF.descriptor());
        hudIcon         = Assets.Regions.INDICATOR_ON.descriptor();

        // ConditionalRender is given the flag and a wrapper of this block whose top face is
        // INDICATOR_ON, while the block's own getTopSideTexture returns INDICATOR_OFF.
        blockRender = new ConditionalRender(
            blockState -> onOffState.get(blockState),
            new BaseBlockWrapper(this) {
                @Override
                public BlockSideTexture getTopSideTexture() {
                    return IndicatorBlock.this.onTextureUVs;
                }
            });
        // Width and height of 0.4375 (7/16), with the shape centred.
        blockRender.width(0.4375f);
        blockRender.height(0.4375f);
        blockRender.setCenterBlock(true);

        terminalIndexes.put(
            Position.Direction.FRONT,
            new Integer[] { 0 }
        );
        terminalIndexes.put(
            Position.Direction.BACK,
            new Integer[] { 1 }
        );
    }

    @Override
    public Resistor createComponent(WorldBlockProvider block) {

        Resistor resistor = new Resistor(300);

        resistor.setUserData(block.getPosition());

        // Registered here, so every resistor this method creates carries the observer before it is
        // returned.
        registerComponentObserver(block, resistor);

        return resistor;
    }

    @Override
    public void registerComponentObserver(WorldBlockProvider block, Component component) {

        final IWorld world = block.getWorld();
        final Position position = block.getPosition();

        // Components that are not Resistor are ignored and get no observer.
        if ( !(component instanceof Resistor) ) {
            return;
        }

        ((Resistor) component).registerSolveObserver(new IComponentObserver() {
            @Override
            public void update(Element c) {
                // The block is looked up again through the captured world and position on each
                // update, so the flag is read and written on whatever block is at that position at
                // that time.
                final WorldBlockProvider newBlockProv = world.getBlockAtWorldPosition(position);

                Resistor r = (Resistor) c;
                // On means an RMS current above 0.001 in magnitude; because the test is strictly
                // greater, exactly 0.001 A stays off and 0.002 A turns it on.
                boolean newState = r != null && Math.abs(r.getRMSCurrent()) > 0.001;

                // State is written and changeBlockInWorld called only when the flag actually
                // changes, so a steady current causes no repeated block refreshes.
                if ( onOffState.get(newBlockProv).booleanValue() != newState ) {
                    onOffState.set(newBlockProv, newState);
                    newBlockProv.changeBlockInWorld();
                }
            }
        });
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {

        // Looks at the block directly below the target position.
        if(
            world.getBlockAtWorldPosition(
                position.add(Position.Direction.BOTTOM)
            ).getBlockClass()
                .isType(PowerDistributionBlock.class)
        ){
            // Placement is handed to the registered LogicIndicatorBlock instance, and this block's
            // own super.place is not called.
            LogicIndicatorBlock logicIndicator = BlockAndItemRegister.getInstance().getBlockByClass(LogicIndicatorBlock.class);
            logicIndicator.place(world, position, orientationState);
        } else {
            super.place(world, position, orientationState);
        }

    }

    @Override
    public BlockState getInitialState() {
        // Adds the flag, with its false default, to the state built by the parent.
        return onOffState.initialize(super.getInitialState());
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return offTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }
}
