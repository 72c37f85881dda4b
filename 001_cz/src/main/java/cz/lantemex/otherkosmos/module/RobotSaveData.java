/*
 * Flat snapshot of one robot that Jackson can read and write: name, two-component facing
 * direction, three-component position, current script and item stacks.
 */
package cz.lantemex.otherkosmos.module;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.physics.robot.Robot;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class RobotSaveData {
    private String name;

    private float dirX;
    private float dirY;

    private float posX;
    private float posY;
    private float posZ;

    private String script;

    private List<RobotInventoryItemData> inventory;

    /**
     * Copies the vector components into primitive fields and skips stacks whose item is null, so
     * empty slots are not saved and the list records no slot indexes.
     */
    public static RobotSaveData fromRobot(Robot robot) {
        Vector2 dir = robot.getTurnedDir();
        Vector3 pos = robot.getPosition().getPosition();

        List<RobotInventoryItemData> inv = new ArrayList<>();
        robot.getInventory().getAllItems().forEach(is -> {
            if (is.getItem() != null) {
                inv.add(new RobotInventoryItemData(is.getItem().getName(), is.getStackSize()));
            }
        });

        // @AllArgsConstructor takes the fields in declared order, so this argument order must
        // match the field order.
        return new RobotSaveData(robot.getName(), dir.x, dir.y, pos.x, pos.y, pos.z, robot.getCurrentScript(), inv);
    }
}
