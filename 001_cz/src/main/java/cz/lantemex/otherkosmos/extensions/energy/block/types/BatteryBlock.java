/*
 * Defines a battery block that simulates a battery component between its front and back faces. Its
 * constructor sets up rendering, per-face textures and which face carries which terminal.
 * createComponent builds a new battery from the fixed constants on each call, tagged with the
 * block's position. debugInfo looks up the live component at a position through the simulation and
 * prints its voltage, current and state of charge.
 */
package cz.lantemex.otherkosmos.extensions.energy.block.types;

import com.badlogic.gdx.graphics.Color;

import cz.lantemex.otherkosmos.Assets;
import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.block.BlockSideTexture;
import cz.lantemex.otherkosmos.block.WorldBlockProvider;
import cz.lantemex.otherkosmos.block.render.BlockRender;
import cz.lantemex.otherkosmos.circuitsolver.Component;
import cz.lantemex.otherkosmos.circuitsolver.components.advanced.SimpleBattery;
import cz.lantemex.otherkosmos.entityframework.debug.DebugItem;
import cz.lantemex.otherkosmos.extensions.energy.block.interfaces.IComponentBlock;
import cz.lantemex.otherkosmos.extensions.energy.simulation.types.ComponentBlockSimulation;
import cz.lantemex.otherkosmos.map.Position;

public class BatteryBlock extends SimpleComponentBlock implements IComponentBlock {

    /**
     * Passed in this order, with CURVE_SHAPE and INTERNAL_RESISTANCE, to the SimpleBattery
     * constructor, so every battery gets the same values.
     */
    public static final double VOLTAGE = 5;
    public static final double CAPACITY = 360;

    /**
     * Float literals widened to double, so the stored values are the nearest float values, e.g.
     * 0.987f holds about 0.98699999.
     */
    public static final double CURVE_SHAPE = 0.987f;
    public static final double INTERNAL_RESISTANCE = 0.15f;

    /**
     * Battery block.
     */
    public BatteryBlock() {
        tileColor = Color.WHITE;
        blockRender = new BlockRender(0.875f, 0.875f, 1f, true);
        opacity = 0f;
        orientation = true;
        upright = false;

        topTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_SIDE.descriptor(), 2);
        bottomTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_SIDE.descriptor());
        leftTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_SIDE.descriptor(), 3);
        rightTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_SIDE.descriptor(), 1);
        frontTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_TOP.descriptor());
        backTextureUVs = new BlockSideTexture(Assets.Regions.BATTERY_BOTTOM.descriptor());
        hudIcon = Assets.Regions.BATTERY_SIDE.descriptor();

        // Maps each face to the terminal indexes it exposes: front gives terminal 0, back terminal
        // 1, and no other side is listed.
        terminalIndexes.put(Position.Direction.FRONT, new Integer[]{0});
        terminalIndexes.put(Position.Direction.BACK, new Integer[]{1});
    }
    protected BlockSideTexture topTextureUVs;
    protected BlockSideTexture bottomTextureUVs;
    protected BlockSideTexture leftTextureUVs;
    protected BlockSideTexture rightTextureUVs;
    protected BlockSideTexture frontTextureUVs;
    protected BlockSideTexture backTextureUVs;
    protected RegionDescriptor hudIcon;

    @Override
    public Component createComponent(WorldBlockProvider block) {
        // Nothing is read from the block state, so every rebuilt battery starts from the same
        // constants.
        SimpleBattery c = new SimpleBattery(VOLTAGE,CAPACITY,CURVE_SHAPE,INTERNAL_RESISTANCE);
        c.setUserData(block.getPosition());
        return c;
    }

    @Override
    public void debugInfo(Position position, DebugItem debugItem) {
        // Null when the simulation holds no component at this position; then nothing is printed.
        // The cast assumes whatever it holds there is a SimpleBattery.
        SimpleBattery instance = (SimpleBattery) ComponentBlockSimulation.getComponent(position);
        if (instance == null) {
            return;
        }
        debugItem.printLine("V = ", instance.getVoltage());
        debugItem.printLine("I = ", instance.getCurrent());
        debugItem.printLine("Charge = ", instance.getStateOfCharge());
    }

    @Override
    public BlockSideTexture getFrontSideTexture() {
        return frontTextureUVs;
    }

    @Override
    public BlockSideTexture getBackSideTexture() {
        return backTextureUVs;
    }

    @Override
    public BlockSideTexture getLeftSideTexture() {
        return leftTextureUVs;
    }

    @Override
    public BlockSideTexture getRightSideTexture() {
        return rightTextureUVs;
    }

    @Override
    public BlockSideTexture getTopSideTexture() {
        return topTextureUVs;
    }

    @Override
    public BlockSideTexture getBottomSideTexture() {
        return bottomTextureUVs;
    }

    @Override
    public RegionDescriptor getHudTexture() {
        return hudIcon;
    }
}
