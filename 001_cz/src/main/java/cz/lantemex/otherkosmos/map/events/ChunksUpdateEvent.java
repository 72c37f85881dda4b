/*
 * Event that carries the chunk position given at construction and exposes it through getParams.
 */
package cz.lantemex.otherkosmos.map.events;

import com.badlogic.gdx.math.Vector2;

import cz.lantemex.otherkosmos.event.IEvent;

public class ChunksUpdateEvent implements IEvent {

    private Vector2 chunkPosition;

    public ChunksUpdateEvent(Vector2 chunkPosition){
        this.chunkPosition = chunkPosition;
    }

    @Override
    public Object[] getParams() {
        // One-element array; the stored vector reference is placed in it as is, not copied.
        return new Object[]{chunkPosition};
    }
}
