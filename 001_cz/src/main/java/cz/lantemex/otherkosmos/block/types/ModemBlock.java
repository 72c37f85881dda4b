/*
 * Provides the base for modem blocks with a fixed ModemRange. Placing a block calls the parent
 * placement and then registers a ModemData for that position and range with the RobotController
 * singleton. Breaking one calls the parent hook and then asks that singleton to remove a matching
 * ModemData.
 */
package cz.lantemex.otherkosmos.block.types;

import cz.lantemex.otherkosmos.assets.atlas.RegionDescriptor;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.robot.ModemData;
import cz.lantemex.otherkosmos.physics.robot.ModemRange;
import cz.lantemex.otherkosmos.physics.robot.RobotController;

import lombok.Getter;

public abstract class ModemBlock extends SingleTextureBlock {

    @Getter
    private ModemRange range;

    protected ModemBlock(RegionDescriptor texture, ModemRange range) {
        super(texture);
        this.range = range;
    }

    @Override
    public void place(IWorld world, Position position, byte orientationState) {
        super.place(world, position, orientationState);
        RobotController.getInstance().addModem(new ModemData(position, range));
    }

    @Override
    public void onBreak(IWorld world, Position position) {
        super.onBreak(world, position);
        // Removal builds a fresh ModemData rather than reusing the one added in place, so it
        // depends on RobotController matching entries by position and range.
        RobotController.getInstance().removeModem(new ModemData(position, range));
    }
}
