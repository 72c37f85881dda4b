/*
 * Event that carries the world reference given at construction and exposes it through getParams.
 */
package cz.lantemex.otherkosmos.map.events;

import cz.lantemex.otherkosmos.event.IEvent;
import cz.lantemex.otherkosmos.map.IWorld;

public class ProceduralGenerationEvent implements IEvent {

    private IWorld blockAccess;

    public ProceduralGenerationEvent(IWorld access) {
        this.blockAccess = access;
    }


    @Override
    public Object[] getParams() {
        // Single-element array holding that same IWorld reference.
        return new Object[]{blockAccess};
}
}
