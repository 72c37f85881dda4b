/*
 * Drives a pressed button block. On the first tick the button is found pressed, it calls
 * onInteraction on each of the six face-adjacent blocks, then keeps the button pressed until the
 * inherited timer passes its limit, when it releases the button and rearms. Every path returns
 * continueSimulation, so the simulation never ends by itself.
 */
package cz.lantemex.otherkosmos.extensions.bows.block.simulation;

import cz.lantemex.otherkosmos.block.BlockProvider;
import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.extensions.bows.block.Button;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.simulation.Simulation;
import cz.lantemex.otherkosmos.simulation.interfaces.ISimulationResult;

import java.util.List;

public class ButtonBlockSimulation extends Simulation {
  /**
   * Arms the neighbour trigger; cleared after one round of interactions so they fire once per
   * press, and set again when the button releases.
   */
  Boolean isJustClicked = true;

  public ButtonBlockSimulation(IBlock block, Position position) {
    super(block, position);
  }

  @Override
  public void onContinue(IWorld world) {

  }

  @Override
  public void onRemove(IWorld world) {

  }

  @Override
  protected void cleanSimulationData() {

  }

  @Override
  public ISimulationResult simulate(IWorld world) {
    Button button = (Button) blockProvider.getBlock();

    boolean state = button.getButtonState().get(blockProvider);
    List<Position> freeSpacePositions = List.of(
            new Position(position.getPosition().add(0, 1, 0)), //top
            new Position(position.getPosition().add(0, -1, 0)), //bottom
            new Position(position.getPosition().add(1, 0, 0)), //left
            new Position(position.getPosition().add(-1, 0, 0)), //right
            new Position(position.getPosition().add(0, 0, 1)), //front
            new Position(position.getPosition().add(0, 0, -1)) //back
    );

    if (state) {
      if (isJustClicked) {
        button.getButtonState().modify(blockProvider, value -> true);

        for (Position pos : freeSpacePositions) {
          // This local shadows the button's own blockProvider field inside the loop; empty
          // positions and other buttons are skipped, so a press never chains into adjacent
          // buttons.
          BlockProvider blockProvider = world.getBlockAtWorldPosition(pos);
          if(blockProvider == null){
            continue;
          }
          if(blockProvider.getBlock().isType(Button.class)){
            continue;
          }
          blockProvider.getBlock().onInteraction(world, blockProvider, pos);
        }

        isJustClicked = false;
      }
      // Once variableTime passes 5000 the state turns false, the timer is reset and the block is
      // written back so the world sees the released button.
      if (variableTime > 5000) {
        button.getButtonState().modify(blockProvider, value -> false);
        resetTime();
        variableTime = 0;
        world.changeBlockInWorld(position, blockProvider);
        isJustClicked = true;
      }
    }
    return continueSimulation();
  }
}
