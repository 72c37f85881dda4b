/*
 * Callback contract that receives a chunk together with the state it changed to.
 */
package cz.lantemex.otherkosmos.map.events;

import cz.lantemex.otherkosmos.map.Chunk;

public interface ChunkStateChangeEvent {
    void onChunkStateChange(Chunk chunk, Chunk.State state);
}
