/*
 * Callback contract whose single onSchedule method receives one chunk.
 */
package cz.lantemex.otherkosmos.map.events;

import cz.lantemex.otherkosmos.map.Chunk;

public interface ChunkUpdateSchedulerEventListener {
    void onSchedule(Chunk chunk);
}
