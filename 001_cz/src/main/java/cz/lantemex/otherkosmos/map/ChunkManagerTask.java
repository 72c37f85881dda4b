package cz.lantemex.otherkosmos.map;

import com.badlogic.gdx.math.Vector2;

/**
 * Task for chunk manager. 
 * 
 */
public class ChunkManagerTask {
    /** Task type */
    public enum Type {
        /** Creates terrain and other necessary stuff */
        ADD,
        /** Just creates terrain */
        ADD_LOW_DETAIL,
        /** Removes chunk */
        REMOVE, 
        /** Updates chunk */
        UPDATE, 
        /** Recalculates light */
        RECALCULATE_LIGHT, 
        /** Returns surface map for render */
        GET_SURFACE_MAP,
    };
    /**
     * Type of task
     */
    public Type  taskType;
    /**
     * Which chunk is affected
     */
    public Vector2 chunkGridPosition;
    
    /**
     * Creates task.
     * 
     * @param chunkPosition Chunk grid position 
     * @param type Task type
     */
    public ChunkManagerTask(Vector2 chunkPosition, Type type){
        // The vector is kept, not copied. Changing it while the task sits in a hashed collection
        // changes its hash code.
        taskType = type;        
        chunkGridPosition = chunkPosition;
    }

    /**
     * Hash code and equality use only grid position and task type. Two tasks for the same chunk
     * and type are therefore equal, and a hashed collection keeps just one of them.
     */
    @Override
    public int hashCode() {        
        final int prime = 31;
        int result = 1;
        result = prime * result + ((chunkGridPosition == null) ? 0 : chunkGridPosition.hashCode());
        result = prime * result + ((taskType == null) ? 0 : taskType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ChunkManagerTask other = (ChunkManagerTask) obj;
        if (chunkGridPosition == null) {
            if (other.chunkGridPosition != null)
                return false;
        } else if (!chunkGridPosition.equals(other.chunkGridPosition))
            return false;
        if (taskType != other.taskType)
            return false;
        return true;
    }
    
    
    
}
