/*
 * Defines a two-input OR gate block. It creates an OrGate logic device and registers local LEFT as
 * input 0, RIGHT as input 1 and BACK as output 0 in the index maps inherited from LogicGateBlock.
 * Its debug output prints both inputs and the output of the device the logic simulation holds at
 * this position.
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
import cz.lantemex.otherkosmos.logicsolver.gates.OrGate;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.map.Position.Direction;

public class OrGateBlock extends LogicGateBlock {

    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture sideTextureUVs;
    protected RegionDescriptor hudIcon;

    public OrGateBlock() {
        // Replaces the inherited render with a box of full width and depth and 0.625 of a block's
        // height.
        this.blockRender = new BlockRender(1.0f, 0.625f, 1.0f);
        this.opacity = 0.0f;
        this.orientation = true;
        this.upright = true;

        this.topTextureUVs = new BlockSideTexture(Assets.Regions.OR_GATE.descriptor());
        this.sideTextureUVs = new BlockSideTexture(Assets.Regions.COMPONENT_SIDE.descriptor());
        this.hudIcon = Assets.Regions.OR_GATE.descriptor();

        // LEFT feeds input 0 and RIGHT feeds input 1, which are the Input1 and Input2 lines in
        // debugInfo.
        this.inputIndexes.put(Direction.LEFT, 0);
        this.inputIndexes.put(Direction.RIGHT, 1);

        // The single output at index 0 is exposed on BACK.
        this.outputIndexes.put(Direction.BACK, 0);
    }

    @Override
    public LogicDevice createLogicDevice(WorldBlockProvider blockProv) {
        return new OrGate();
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        super.debugInfo(position, debugItem);

        // The cast assumes the device at this position is an OrGate; null means the logic
        // simulation holds no device here, and then nothing is printed.
        OrGate gate = (OrGate) LogicDeviceSimulation.getLogicDevice(position);
        if (gate != null) {
            debugItem.printLine("Input1 = ", gate.getInput(0).getValue(), " ", gate.getInput(0).getConnectedOutput());
            debugItem.printLine("Input2 = ", gate.getInput(1).getValue(), " ", gate.getInput(1).getConnectedOutput());
            debugItem.printLine("Output = ", gate.getOutput().getValue(), " ", gate.getOutput());
        }
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return this.topTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return this.sideTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return this.hudIcon;
    }

}
