package cz.lantemex.otherkosmos.physics.robot;

import lombok.Setter;

/**
 * Scripts of one robot; the robot tells it its new name when it is renamed.
 */
public class ScriptsManager {
    @Setter
    private String robotsName;
}
