package cz.lantemex.otherkosmos.utils;

/**
 * The subclass supplies process, which is called repeatedly on its own thread. Call start before
 * kill or wakeup, because monitor is null until then.
 */
public abstract class WakeableThread implements Runnable {

    private Thread thread;
    private Boolean monitor;

    public WakeableThread() {
        this.thread = new Thread(this);
    }

    public abstract void process();

    public void start() {
        monitor = true;
        thread.start();
    }

    public void run() {
        boolean running = true;
        while (running) {
            process();
        }
    }

    public void kill() {
        synchronized (monitor) {
            // notify on the locked object before the field is replaced
            monitor.notifyAll();
            monitor = false;
        }
    }

    public void wakeup() {
        synchronized (monitor) {
            // Wakes threads waiting on the current monitor object.
            monitor.notifyAll();
        }
    }
}
