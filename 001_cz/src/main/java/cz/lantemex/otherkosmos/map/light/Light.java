/*
 * Holds a light level at a block position in a chunk and yields its six neighbours, each one level
 * dimmer. Stepping past x or z of 0 or 15 wraps to the opposite edge of the adjoining chunk.
 */
package cz.lantemex.otherkosmos.map.light;

import cz.lantemex.otherkosmos.map.Chunk;

public class Light {

    /**
     * Not set by the constructor, so it stays 0 until a caller assigns it.
     */
    public int index;
    public int x;
    public int y;
    public int z;
    public Chunk chunk;
    public int lightlevel;

    public Light(int x, int y, int z, Chunk chunk, int lightlevel){
        this.x = x;
        this.y = y;
        this.z = z;
        this.chunk = chunk;
        this.lightlevel = lightlevel;
    }

    public Light getLeft(){
        if (this.x == 0){
            // Left of x 0 is x 15 in the LEFT neighbour. Every step lowers the level by one, so
            // level 5 gives 4.
            return new Light(15,this.y, this.z, this.chunk.getNeighbor(Chunk.NeighborSide.LEFT), this.lightlevel - 1);
        }
        else
        {
            return new Light(this.x -1,this.y, this.z, this.chunk, this.lightlevel -1);
        }
    }

    public Light getRight(){
        if (this.x == 15){
            return new Light(0,this.y, this.z, this.chunk.getNeighbor(Chunk.NeighborSide.RIGHT), this.lightlevel - 1);
        }
        else
        {
            return new Light(this.x +1,this.y, this.z, this.chunk, this.lightlevel -1);
        }
    }

    public Light getTop(){
        if (this.z == 15){
            // Top and bottom move along z, crossing into the FRONT and BACK neighbours.
            return new Light(this.x,this.y, 0, this.chunk.getNeighbor(Chunk.NeighborSide.FRONT), this.lightlevel - 1);
        }
        else
        {
            return new Light(this.x,this.y, this.z +1, this.chunk, this.lightlevel -1);
        }
    }

    public Light getBottom(){
        if (this.z == 0){
            return new Light(this.x,this.y, 15, this.chunk.getNeighbor(Chunk.NeighborSide.BACK), this.lightlevel - 1);
        }
        else
        {
            return new Light(this.x,this.y, this.z -1, this.chunk, this.lightlevel -1);
        }
    }

    public Light getUp(){
        // Vertical moves stay in the same chunk. Null is returned once y reaches 256 going up or 0
        // going down.
        if (this.y < 256){
            return new Light(this.x,this.y+1, this.z, this.chunk, this.lightlevel - 1);
        }
        return null;
    }

    public Light getDown(){
        if (this.y > 0){
            return new Light(this.x,this.y-1, this.z, this.chunk, this.lightlevel - 1);
        }
        return null;
    }
}
