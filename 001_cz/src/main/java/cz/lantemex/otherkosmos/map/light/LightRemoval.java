/*
 * Pairs a block index with its chunk; the one-argument constructor leaves the chunk null.
 */
package cz.lantemex.otherkosmos.map.light;

import cz.lantemex.otherkosmos.map.Chunk;

//For removing light in all sides

public class LightRemoval {

    public int index;
    public Chunk chunk;

    public LightRemoval(int index, Chunk chunk){
        this.index = index;
        this.chunk = chunk;
    }
    public LightRemoval(int index){
        this.index = index;
    }
}
