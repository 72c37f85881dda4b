/*
 * Adds a leftward step to the movement vector while A or Left is bound as a HOLD stroke. The step
 * is derived from the player's tmp direction and the shared camera's up vector.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Player moves left
 */
public class MoveLeftAction extends AbstractCommand {
    public MoveLeftAction(){
        super(MoveLeftAction.class, "Move Left", Category.GAMEPLAY, KeyStroke.Type.HOLD);
    }

    @Override
    public void execute(World world){
        // crs changes the vector it is called on, so it works on a copy. For example, tmp (0,0,-1)
        // crossed with up (0,1,0) gives (1,0,0), and scl(-1) turns that into (-1,0,0).
        world.getPlayer().moveVector.add(world.getPlayer().tmp.cpy().crs(Player.camera.up).scl(-1));
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.A), KeyStroke.getKeys(type, Input.Keys.LEFT));
    }
}
