package cz.lantemex.otherkosmos.utils;

/**
 * The subclass supplies process, which runs on its own thread once after start and again after
 * each wakeup, until kill. Call start before kill or wakeup, because monitor is null until then.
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
            synchronized (monitor) {
                if (monitor) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                running = monitor;
            }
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
