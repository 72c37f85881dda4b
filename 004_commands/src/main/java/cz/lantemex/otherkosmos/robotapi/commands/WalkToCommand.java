/*
 * Asks a robot to walk to the given x and z coordinates; no y is sent.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

import lombok.Getter;

public class WalkToCommand extends ClientCommand{
    @Getter
    int x;
    @Getter
    int z;

    public WalkToCommand(String robotName, int x, int z) {
        super(robotName);
        this.x = x;
        this.z = z;
    }
}
