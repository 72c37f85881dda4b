/*
 * Behavior-tree condition that succeeds only when the creature's target holds, as its selected
 * item, the very item instance the register returns for the configured name.
 */
package cz.lantemex.otherkosmos.ai.btree;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;

import cz.lantemex.otherkosmos.inventory.BlockAndItemRegister;
import cz.lantemex.otherkosmos.physics.Creature;

public class isHoldingCondition extends LeafTask<Creature> {

    /**
     * Marked required, so the gdx-ai behavior-tree parser rejects a task definition that omits it;
     * it names the item to look up.
     */
    @TaskAttribute(required = true)
    public String item;
    public String item2;

    @Override
    public Status execute() {
        Creature creature = getObject();
        if(creature == null)
            return Status.FAILED;
        if(creature.getTarget() == null)
            return Status.FAILED;
        if(creature.getTarget().getSelectedItem() == null)
            return Status.FAILED;
        // Identity comparison against the register lookup; a lookup that throws, like any null
        // step above, yields FAILED rather than an error.
        try
        {
            if(creature.getTarget().getSelectedItem().getItem() == BlockAndItemRegister.getInstance().findItemByName(item))
                return Status.SUCCEEDED;
            else
                return Status.FAILED;
        }catch (Exception e)
        {
            return Status.FAILED;
        }
    }

    @Override
    protected Task<Creature> copyTo(Task<Creature> task) {
        return null;
    }
}
