/*
 * Implements an indicator lamp that shows the logic signal arriving on the block's local front
 * side. Its DummyInput device has an observer that copies the input value into the boolean
 * onOffState stored in the block. The render chooses, based on onOffState, between this block's
 * off top texture and a wrapper whose top is the on texture. So each change in the input switches
 * the displayed top face.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BaseBlockWrapper;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.ConditionalRender;
import cz.lantemex.otherkosmos.block.state.BlockState;
import cz.lantemex.otherkosmos.block.state.StateValueProvider;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IRegisterLogicDeviceObserver;
import cz.lantemex.otherkosmos.logicsolver.DummyInput;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;

public class LogicIndicatorBlock extends LogicGateBlock implements IRegisterLogicDeviceObserver
{
    /**
     * Defaults to false and is added to the initial state by getInitialState, so a newly placed
     * indicator starts off.
     */
    public StateValueProvider<Boolean> onOffState = new StateValueProvider<Boolean>(false);

    protected BlockSideTexture onTextureUVs;
    protected BlockSideTexture offTextureUVs;
    protected RegionDescriptor hudIcon;

    public LogicIndicatorBlock()
    {
        super();
        opacity = 0.0f;
        orientation = true;
        upright = false;

        textureSide = new BlockSideTexture(Assets.Regions.COMPONENT_BASE.descriptor());
        onTextureUVs = new BlockSideTexture(Assets.Regions.INDICATOR_ON.descriptor());
        offTextureUVs = new BlockSideTexture(Assets.Regions.INDICATOR_OFF.descriptor());
        hudIcon = Assets.Regions.INDICATOR_ON.descriptor();

        // The wrapper delegates to this block except for the top face, so the on and off looks
        // differ only on top.
        blockRender = new ConditionalRender(blockState -> onOffState.get(blockState), new BaseBlockWrapper(this)
        {
            @Override
            public BlockSideTexture getTopSideTexture()
            {
                return onTextureUVs;
            }
        });
        // A width of 0.4375 with an x offset of 0.28125 = (1 - 0.4375) / 2 centres the narrow lamp
        // on that axis.
        blockRender.width(0.4375f).height(0.625f).setOffset(new Vector3(0.28125f, 0, 0));

        // Only an input is mapped; with no output sides, the indicator consumes a signal but never
        // drives one.
        inputIndexes.put(Position.Direction.FRONT, 0);
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv)
    {
        DummyInput inputDev = new DummyInput();
        // The observer is registered before the device is returned, so every notification the
        // device sends goes through it.
        registerLogicDeviceObserver(blockProv, inputDev);
        return inputDev;
    }

    @Override
    public void registerLogicDeviceObserver(WorldBlockProvider block, LogicDevice logicDevice)
    {
        IWorld world = block.getWorld();
        Position position = block.getPosition();

        logicDevice.registerObserver(dev -> {
            // The block is re-read from the world at the captured position on each notification,
            // instead of reusing the provider from createLogicDevice. This way the state read and
            // written is the one currently stored there.
            WorldBlockProvider newBlockProv = world.getBlockAtWorldPosition(position);
            boolean newState = dev.getInput().getValue();
            // The state is written and changeBlockInWorld is called only when the value actually
            // flips. The call commits the new state so the render condition sees it.
            if (onOffState.get(newBlockProv) != newState)
            {
                onOffState.set(newBlockProv, newState);
                newBlockProv.changeBlockInWorld();
            }
        });
    }

    @Override
    public BlockState getInitialState()
    {
        return onOffState.initialize(super.getInitialState());
    }

    @Override
    public BlockSideTexture getTopSideTexture()
    {
        return offTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture()
    {
        return hudIcon;
    }

}
