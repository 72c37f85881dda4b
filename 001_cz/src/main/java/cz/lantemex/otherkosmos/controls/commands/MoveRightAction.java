/*
 * Adds a rightward step to the movement vector while D or Right is held. It uses the same cross
 * product as MoveLeftAction, but without the negation.
 */
package cz.lantemex.otherkosmos.controls.commands;

import com.badlogic.gdx.Input;

import cz.lantemex.otherkosmos.controls.KeyStroke;
import cz.lantemex.otherkosmos.map.World;
import cz.lantemex.otherkosmos.physics.Player;

import java.util.List;

/**
 * Player moves right
 */
public class MoveRightAction extends AbstractCommand {
    public MoveRightAction(){
        super(MoveRightAction.class, "Move Right", Category.GAMEPLAY, KeyStroke.Type.HOLD);
    }

    @Override
    public void execute(World world){
        // The copy shields tmp from crs. For example, tmp (0,0,-1) crossed with up (0,1,0) yields
        // (1,0,0).
        world.getPlayer().moveVector.add(world.getPlayer().tmp.cpy().crs(Player.camera.up));
    }

    @Override
    public List<KeyStroke> getDefaults()
    {
        return List.of(KeyStroke.getKeys(type, Input.Keys.D), KeyStroke.getKeys(type, Input.Keys.RIGHT));
    }
}
