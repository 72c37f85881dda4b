package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;

import cz.lantemex.otherkosmos.GameFactory;
import cz.lantemex.otherkosmos.map.Position;
import cz.lantemex.otherkosmos.physics.Creature;
import cz.lantemex.otherkosmos.physics.Player;

/**
 * Decides, if the player is nearby current subject.
 */
public class PlayerNearbyCondition extends LeafTask<Creature> {

	/**
	 * Marked as a task attribute so a tree definition can set the radius; the default is 50, and
	 * the comparison against it is inclusive.
	 */
	@TaskAttribute
	public float distance = 50;

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#execute()
	 */
	@Override
	public Status execute() {
        final Creature creature = getObject();
        final Player player = GameFactory.getInstance().getWorld().getPlayer();
        if (player == null) {
            return Status.FAILED;
        }
        final Position creaturePos = creature.getPosition();
        final Position playerPos = player.getFeetPosition();
        // Example: offsets of 30, 0 and 40 give sqrt(900 + 0 + 1600) = 50, which still succeeds at
        // the default radius of 50.
        final float dx = creaturePos.getX() - playerPos.getX();
        final float dy = creaturePos.getY() - playerPos.getY();
        final float dz = creaturePos.getZ() - playerPos.getZ();
        float dist = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist <= distance) {
	        return Status.SUCCEEDED;
        }
        return Status.FAILED;
	}

	/* (non-Javadoc)
	 * @see com.badlogic.gdx.ai.btree.Task#copyTo(com.badlogic.gdx.ai.btree.Task)
	 */
	@Override
	protected Task<Creature> copyTo(Task<Creature> task) {
        // Copies the radius into the cloned task so it keeps the same threshold; the cast expects
        // task to be a PlayerNearbyCondition.
        PlayerNearbyCondition copy = (PlayerNearbyCondition) task;
        copy.distance = distance;
        return copy;
	}

}
