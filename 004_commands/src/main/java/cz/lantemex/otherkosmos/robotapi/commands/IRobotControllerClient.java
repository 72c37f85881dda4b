/*
 * Blocking client contract for walking, turning and placing blocks, implemented by
 * RobotControllerClient.
 */
package cz.lantemex.otherkosmos.robotapi.commands;

public interface IRobotControllerClient {

    void walk(String robotName, int steps);

    void turn(String robotName, boolean left);

    void putBlock(String robotName, String blockType, BlockLevelClient blockLevel);
}
