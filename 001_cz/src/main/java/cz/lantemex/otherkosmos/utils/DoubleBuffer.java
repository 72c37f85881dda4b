package cz.lantemex.otherkosmos.utils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Dvojity buffer, jeho soucastmi jsou fronty.
 * Jedna fronta na cteni a jedna na zapisovani.
 * Proti vuzivani jedne fronty umoznuje i s cteni pridavat data.
 * Pridana data se okamzite nevyhodnoti a zarazuji se do konce 2. fronty.
 */
public class DoubleBuffer<T> {

    // indexy
    private static final int READ_BUFFER = 0;
    /**
     * Index roles are swapped in place by swap(), so these constants only give the starting
     * assignment.
     */
    private static final int WRITE_BUFFER = 1;

    // dva zakladni indexy
    private int readBuffer = READ_BUFFER;
    private int writeBuffer = WRITE_BUFFER;

    // 2 fronty pakujici generikum
    private Queue<T>[] buffers = new Queue[2];

    // flag, ze neprobiha swappin
    private Boolean locked;

    public DoubleBuffer() {
        this.buffers[readBuffer] = new LinkedList<T>();
        this.buffers[writeBuffer] = new LinkedList<T>();
        this.locked = false;
    }

    /**
     * Items go to the write queue and are not visible to poll, size or isEmpty until the next
     * swap.
     */
    public void add(T item) {
        buffers[writeBuffer].add(item);
    }

    public T poll() {
        return buffers[readBuffer].poll();
    }

    public int size() {
        return buffers[readBuffer].size();
    }

    public boolean isEmpty() {
        return buffers[readBuffer].isEmpty();
    }

    /**
     * Vymeni indexy zapisovaci a cetci fronty.
     * Kdyz bylo zamceno na vymenu, tak vrati false
     */
    public boolean swap() {
        // The buffer itself is the monitor, as the locked flag is reassigned; the check and the
        // swap run under it, so a lock cannot come in between.
        synchronized (this) {
            if (locked) {
                return false;
            }
            int tempBuffer = readBuffer;
            readBuffer = writeBuffer;
            writeBuffer = tempBuffer;
        }

        return true;
    }

    public void lock() {
        synchronized (this) {
            locked = true;
        }
    }

    public void unlock() {
        synchronized (this) {
            locked = false;
        }
    }
}
