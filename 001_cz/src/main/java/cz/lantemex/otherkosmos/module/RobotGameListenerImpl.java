/*
 * Reacts to robot and computer right-clicks by logging to standard output and setting the matching
 * window-open flag on the player of the world held by the GameFactory singleton.
 */
package cz.lantemex.otherkosmos.module;

import cz.lantemex.otherkosmos.GameFactory;

public class RobotGameListenerImpl implements RobotGameListener {

    public RobotGameListenerImpl() {
    }

    @Override
    public void onRobotRightClick() {
        System.out.println("[RobotGameListenerImpl] Robot right clicked: open robot dialog");

        GameFactory.getInstance().getWorld().getPlayer().setNameRobotWindowOpened(true);
    }

    @Override
    public void onComputerRightClick() {
        System.out.println("[RobotGameListenerImpl] Computer right clicked: open computer dialog");
        GameFactory.getInstance().getWorld().getPlayer().setComputerWindowOpened(true);
    }
}
