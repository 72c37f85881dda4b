package cz.lantemex.otherkosmos.map.light;

//An index of a block in a chunk

public class LightNode {
    /**
     * Flat index of a block within its chunk.
     */
    public int index;

    public LightNode(int index){
        this.index = index;
    }
}
