/*
 * Draws Bullet's collision-world debug view, bounding boxes only, through the player's camera
 * while a toggle is on. initialise gets the dynamics world from the provider, attaches a new
 * DebugDrawer and subscribes to the event bus; each SwitchPhysicsDebugEvent flips the toggle,
 * which starts off. update uses the drawer and world that initialise sets, so initialise must run
 * before the toggle is first switched on.
 */
package cz.lantemex.otherkosmos.entityframework.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.physics.bullet.DebugDrawer;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.linearmath.btIDebugDraw;

import cz.lantemex.otherkosmos.entityframework.BaseEntitySystem;
import cz.lantemex.otherkosmos.entityframework.registry.In;
import cz.lantemex.otherkosmos.event.EventBus;
import cz.lantemex.otherkosmos.event.EventSubscriber;
import cz.lantemex.otherkosmos.event.IEvent;
import cz.lantemex.otherkosmos.map.IWorld;
import cz.lantemex.otherkosmos.physics.ICollisionWorldProvider;

public class PhysicsDebugSystem extends BaseEntitySystem {


    @In
    private IWorld world;

    @In
    private ICollisionWorldProvider<btDiscreteDynamicsWorld> collisionWorldProvider;

    @In
    private EventBus eventBus;

    private btDiscreteDynamicsWorld collisionWorld;

    private DebugDrawer debugDrawer;

    private boolean enabled = false;

    @Override
    public void update(float deltaTime) {
        if (enabled) {
            // Depth test is turned off so the boxes show through scene geometry, then turned back
            // on for later rendering.
            Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
            this.debugDrawer.begin(world.getPlayer().camera);
            collisionWorld.debugDrawWorld();
            this.debugDrawer.end();
            Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
        }
    }

    @Override
    public void initialise() {
        this.collisionWorld = this.collisionWorldProvider.getCollisionWorld();
        this.collisionWorld.setDebugDrawer(debugDrawer = new DebugDrawer());
        debugDrawer.setDebugMode(btIDebugDraw.DebugDrawModes.DBG_DrawAabb);
        // Registering this object lets the bus call switchPhysicsDebug for each switch event.
        eventBus.register(this);
    }

    @EventSubscriber(eventType = SwitchPhysicsDebugEvent.class)
    public void switchPhysicsDebug()  {
        enabled = !enabled;
    }


    public static class SwitchPhysicsDebugEvent implements IEvent {

        @Override
        public Object[] getParams() {
            return new Object[0];
        }
    }


}
