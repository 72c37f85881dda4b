/*
 * A BlockActor that starts with a given velocity and reports itself pickable only once a second
 * has passed since it was created.
 */
package cz.lantemex.otherkosmos.physics.blockDropPhysics;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;

import cz.lantemex.otherkosmos.inventory.Items.ItemInterface;
import cz.lantemex.otherkosmos.map.IWorld;

public class ItemDropActor extends BlockActor {
    /**
     * Wall-clock construction time in milliseconds, compared in canBePickedUp.
     */
    private long spawnTime;

    public ItemDropActor(Model model, Vector3 startPosition, Vector3 initialVelocity, ItemInterface itemInterface, float size) {
        super(model, startPosition, itemInterface, size);
        this.spawnTime = System.currentTimeMillis();
        // Replaces the downward start velocity set by BlockActor.
        blockRigidBody.setLinearVelocity(initialVelocity);
    }

    @Override
    public void simulate(IWorld world, long deltaMillis) {
        if (isRemoved) return;
        super.simulate(world, deltaMillis);
    }

    public boolean canBePickedUp() {
        long now = System.currentTimeMillis();
        // True from 1000 ms after spawn, e.g. spawned at 5000 it is pickable from 6000.
        return now - spawnTime >= 1000;
    }
}
