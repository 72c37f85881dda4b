package cz.lantemex.otherkosmos.map.generators;

import com.badlogic.gdx.graphics.g3d.Model;

import cz.lantemex.otherkosmos.utils.SyncRunnable;

import java.util.ArrayList;

/**
 * Small support class that keeps a list of runnables to be run synchronously
 * and holds models from batch and child spawns until they are processed.
 */
public class AsyncSpawnerHelper {

    /**
     * Add and remove lock the list, but the getter returns it unlocked, so callers that iterate
     * must lock it themselves.
     */
    private static ArrayList<SyncRunnable> syncRunnables = new ArrayList<SyncRunnable>();

    public static Model modelFromBatchSpawnToProcess = null;
    public static Model modelFromChildSpawnToProcess = null;

    public static ArrayList<SyncRunnable> getSyncRunnables(){
        return syncRunnables;
    }

    public static void addSyncRunnable(SyncRunnable syncRunnable){
        synchronized (syncRunnables){
            syncRunnables.add(syncRunnable);
        }
    }

    public static void removeSyncRunnable(SyncRunnable syncRunnable){
        synchronized (syncRunnables){
            syncRunnables.remove(syncRunnable);
        }
    }

}
