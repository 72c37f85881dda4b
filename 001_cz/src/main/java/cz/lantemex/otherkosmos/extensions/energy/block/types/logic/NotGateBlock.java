/*
 * Defines a one-input NOT gate block with the same reduced shape and transparency as the AND gate
 * block. Its NotGate device reads the block's local front side and drives its local back side, and
 * LogicGateBlock rotates those sides by the block's orientation. debugInfo reads the live gate
 * back by position to print its input and output.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types.logic;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.LogicDeviceSimulation;
import cz.lantemex.otherkosmos.logicsolver.LogicDevice;
import cz.lantemex.otherkosmos.logicsolver.gates.NotGate;
import cz.lantemex.otherkosmos.map.Position;

public class NotGateBlock extends LogicGateBlock
{
    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public NotGateBlock()
    {
        super();

        // Keeps 1.0 on the outer two axes and 0.625 on the middle one, matching AndGateBlock.
        blockRender = new BlockRender(1.0f, 0.625f, 1.0f);
        opacity = 0.0f;
        orientation = true;
        upright = true;
        topTextureUVs = new BlockSideTexture(Assets.Regions.NOT_GATE.descriptor());
        sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        hudIcon = Assets.Regions.NOT_GATE.descriptor();

        // Input and output sit on opposite local sides, so the signal passes straight through the
        // block along its facing.
        inputIndexes.put(Position.Direction.FRONT, 0);
        outputIndexes.put(Position.Direction.BACK, 0);
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv)
    {
        return new NotGate();
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem)
    {
        super.debugInfo(position, debugItem);
        // The lookup is null until the simulation has created a device for this position, and then
        // nothing gate-specific is printed.
        NotGate gate = (NotGate) LogicDeviceSimulation.getLogicDevice(position);
        if (gate != null)
        {
            debugItem.printLine("Input = ", gate.getInput().getValue(), " ", gate.getInput().getConnectedOutput());
            debugItem.printLine("Output = ", gate.getOutput().getValue(), " ", gate.getOutput());
        }
    }

    /**
     * The top shows the gate texture, and front and back share the side texture; left, right and
     * bottom use the inherited getters.
     */
    @Override
    public BlockSideTexture getTopSideTexture()
    {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getFrontSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture()
    {
        return sideTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture()
    {
        return hudIcon;
    }

}
