/*
 * Event with no payload; getParams returns a new empty array on each call.
 */
package cz.lantemex.otherkosmos.map.events;

import cz.lantemex.otherkosmos.event.IEvent;

public class ChunkLoadedProgressEvent implements IEvent {


    @Override
    public Object[] getParams() {
        return new Object[]{};
    }
}
