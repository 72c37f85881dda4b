/*
 * Adds a backward step to the player's movement vector each time it runs. It is built with the
 * HOLD stroke type and bound to S or Down.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;

import java.util.List;

/**
 * Player moves backwards
 */
public class MoveBackAction extends AbstractCommand {
    public MoveBackAction(){
        super(MoveBackAction.class, "Move Backwards", Category.GAMEPLAY, KeyStroke.Type.HOLD);
    }

    @Override
    public void execute(World world){
        // Copying tmp before scl(-1) keeps the player's shared direction vector from being
        // negated, since scl changes the vector it is called on.
        world.getPlayer().moveVector.add(world.getPlayer().tmp.cpy().scl(-1));
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.S), KeyStroke.getKeys(type, Input.Keys.DOWN));
    }
}
