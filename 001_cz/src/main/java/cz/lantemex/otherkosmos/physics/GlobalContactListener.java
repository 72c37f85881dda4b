/*
 * Forwards each Bullet contact callback to a list of ContactListenerHandler objects, in list
 * order. The list starts as a copy of the constructor's handlers. load then appends the handlers
 * held by modules through ModuleManager, logs each handler's class and enables the listener. Only
 * onContactAdded combines the results.
 */
package cz.lantemex.otherkosmos.physics;

import com.badlogic.gdx.physics.bullet.collision.ContactListener;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btManifoldPoint;

import cz.lantemex.otherkosmos.module.ModuleManager;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.log4j.Log4j2;

@Log4j2
public final class GlobalContactListener extends ContactListener
{
    private final List<ContactListenerHandler> listeners;

    GlobalContactListener(List<ContactListenerHandler> init)
    {
        // Copies the given list, so the additions made in load leave the caller's list untouched.
        listeners = new ArrayList<>(init);
    }

    public void load()
    {
        // Each holding record is unwrapped to its handler. Every call appends the module handlers
        // again, so a second call registers them twice.
        ModuleManager.getInstance().getContactListeners().forEach(wrapper-> {
            ContactListenerHandler listener = wrapper.listener();
            listeners.add(listener);
        });

        log.info("Contact listeners:");
        for (ContactListenerHandler listener: listeners) {
            log.info("- {}", listener.getClass());
        }

        // Enabling happens only after the list is complete, so callbacks reach every handler.
        enable();
    }

    @Override
    public boolean onContactAdded(btManifoldPoint cp, btCollisionObject colObj0, int partId0, int index0,
                                  btCollisionObject colObj1, int partId1, int index1)
    {
        // Every handler runs, even after one returns true. The result is true if any handler
        // returned true, so false, true, false gives true.
        boolean handled = false;
        for (ContactListenerHandler listener: listeners) {
            if (listener.onContactAdded(cp, colObj0, partId0, index0, colObj1, partId1, index1)) {
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public void onContactProcessed(btManifoldPoint cp, btCollisionObject colObj0, btCollisionObject colObj1)
    {
        for (ContactListenerHandler listener: listeners) {
            listener.onContactProcessed(cp, colObj0, colObj1);
        }
    }

    @Override
    public void onContactStarted(btCollisionObject colObj0, boolean match0,
                                 btCollisionObject colObj1, boolean match1) {
        for (ContactListenerHandler listener: listeners) {
            listener.onContactStarted(colObj0, match0, colObj1, match1);
        }
    }

    @Override
    public void onContactEnded(btCollisionObject colObj0, boolean match0,
                               btCollisionObject colObj1, boolean match1)
    {
        for (ContactListenerHandler listener: listeners) {
            listener.onContactEnded(colObj0, match0, colObj1, match1);
        }
    }

    @Override
    public void onContactDestroyed(int manifoldPointUserValue) {
        for (ContactListenerHandler listener: listeners) {
            listener.onContactDestroyed(manifoldPointUserValue);
        }
    }
}
