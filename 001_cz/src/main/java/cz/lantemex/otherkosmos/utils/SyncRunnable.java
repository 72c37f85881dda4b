/*
 * Wraps a Runnable so a caller can post it to the libGDX application thread with
 * Gdx.app.postRunnable and block until it has run. run sets a completion flag under the instance
 * lock and wakes waiters.
 */
package cz.lantemex.otherkosmos.utils;

import com.badlogic.gdx.Gdx;

public class SyncRunnable implements Runnable {
    private final Runnable target;
    private boolean complete;

    public SyncRunnable(Runnable target){
        this.target = target;
    }

    public Runnable getTarget() {
        return target;
    }

    @Override
    public void run() {
        target.run();
        synchronized (this) {
            complete = true;
            this.notifyAll();
        }
    }

    public void waitForComplete(){
        synchronized (this) {
            // The loop also covers run finishing before waiting starts; an interrupt does not end
            // the wait.
            while (!complete) {
                try {
                    this.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    public static void postRunnableAndWaitForComplete(Runnable action){
        SyncRunnable sr = new SyncRunnable(action);
        Gdx.app.postRunnable(sr);
        sr.waitForComplete();
    }
}
