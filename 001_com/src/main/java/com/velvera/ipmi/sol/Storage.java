package com.velvera.ipmi.sol;

import java.io.ByteArrayOutputStream;

/**
 * The keystrokes typed into the SOL console (VT100, SOLCommand), kept in order until the
 * SOL packet sender sends them to the BMC. The sender takes them with get(), one SOL packet
 * at a time: after a get() the next one waits until allowGet() (the BMC acknowledged the packet,
 * or its Timeout gave it up).
 */
public class Storage {

    /** most characters sent in one SOL packet */
    public static final int MAX_PACKET_DATA = 64;

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private boolean getAllowed = true;

    public synchronized void put(byte b) {
        buffer.write(b);
        notifyAll();
    }

    public synchronized void puts(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
        notifyAll();
    }

    public synchronized void reset() {
        buffer.reset();
        getAllowed = true;
        notifyAll();
    }

    /** lets the next get() take keys: the packet sent before is done with */
    public synchronized void allowGet() {
        getAllowed = true;
        notifyAll();
    }

    /**
     * Waits until keys are kept and the packet before is done with, and takes them
     * (at most MAX_PACKET_DATA).
     * @param timeout ms to wait at most, 0 for no limit
     * @return the keys, or null if none came within timeout
     */
    public synchronized byte[] get(long timeout) throws InterruptedException {
        long end = System.currentTimeMillis() + timeout;
        while (buffer.size() == 0 || !getAllowed) {
            long left = end - System.currentTimeMillis();
            if (timeout > 0 && left <= 0) {
                return null;
            }
            wait(timeout > 0 ? left : 0);
        }
        byte[] all = buffer.toByteArray();
        int n = Math.min(all.length, MAX_PACKET_DATA);
        byte[] keys = new byte[n];
        System.arraycopy(all, 0, keys, 0, n);
        buffer.reset();
        buffer.write(all, n, all.length - n);
        getAllowed = false;
        return keys;
    }
}
