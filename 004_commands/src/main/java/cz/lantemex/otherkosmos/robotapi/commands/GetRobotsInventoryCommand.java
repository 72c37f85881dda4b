/*
 * Requests a robot's inventory; RobotProxy reads the answer's data as a map of item name to count.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

public class GetRobotsInventoryCommand extends ClientCommand{
    @Setter
    @Getter
    Map<String, Integer> items;

    public GetRobotsInventoryCommand(String robotName) {
        super(robotName);
        items = new HashMap<>();
    }
}
