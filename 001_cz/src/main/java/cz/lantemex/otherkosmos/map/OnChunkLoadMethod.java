/*
 * Single-method callback that receives a World as sender and a Chunk.
 */
package cz.lantemex.otherkosmos.map;

public interface OnChunkLoadMethod {
    void onChunkLoad(World sender, Chunk chunk);
}
