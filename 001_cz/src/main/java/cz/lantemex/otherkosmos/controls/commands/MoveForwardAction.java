/*
 * Adds the player's tmp direction to the movement vector each time it runs. It is registered with
 * the HOLD stroke type and bound to W or Up.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Player moves forwards
 */
public class MoveForwardAction extends AbstractCommand {
    public MoveForwardAction(){
        super(MoveForwardAction.class, "Move Forward", Category.GAMEPLAY, KeyStroke.Type.HOLD);
    }

    @Override
    public void execute(World world){
        // Steps from several movement commands add up in moveVector. For example, forward plus
        // back gives tmp + (-tmp), which is zero.
        world.getPlayer().moveVector.add(world.getPlayer().tmp.cpy());
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.W), KeyStroke.getKeys(type, Input.Keys.UP));
    }
}
