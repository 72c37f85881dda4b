package cz.lantemex.otherkosmos.map;

import cz.lantemex.otherkosmos.block.IBlock;
import cz.lantemex.otherkosmos.block.state.BlockState;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/**
 * 
 * This class represents a modification on a singular block.
 * This modification can include a Block Id 
 * ( a new Block / Change -> Destroy / Place new Block ) 
 * on the given position
 * and / or change the block's states.
 * 
 *
 */
public class ChunkModification {
    
    @Getter
    private final char x;
    @Getter
    private final char y; 
    @Getter
    private final char z;
    
    /**
     * Computed once from the final coordinates. Block and state never affect it.
     */
    private final int hashCode;
    
    @Getter
    @Setter
    private IBlock block;
    
    private BlockState state;
    
    boolean stateSet = false;

    boolean forceUpdate = true;
    
    public ChunkModification(char x, char y, char z){
        this.x = x;
        this.y = y;
        this.z = z;
        this.hashCode = Objects.hash(x, y, z);
        this.state = null;
        this.block = null;
    }
    
    
    /**
     * Setting a state marks it as set even when the state is null, so isBlockStateSet can be true
     * while getBlockState returns null.
     */
    public void setBlockState(BlockState state){
        stateSet = true;
        this.state = state;
    }
 
    
    public BlockState getBlockState(){
        return this.state;
    }
    
    public boolean isBlockIdSet(){
        return block != null;
    }
    
    public boolean isBlockStateSet(){
        return stateSet;
    }
       
    /**
     * char is unsigned, so only the upper bounds can fail. A modification also needs a block or a
     * state set to be valid.
     */
    public boolean isValid(){
        return x >= 0 && x < Chunk.WIDTH && 
               y >= 0 && y < Chunk.HEIGHT && 
               z >= 0 && z < Chunk.WIDTH &&
               ( isBlockIdSet() || isBlockStateSet() );
    }
    
             

    @Override
    public int hashCode(){
        return hashCode;
    }
    
   
    
}
