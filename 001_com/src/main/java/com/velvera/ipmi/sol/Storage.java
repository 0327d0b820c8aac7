package com.velvera.ipmi.sol;

import java.io.ByteArrayOutputStream;

/**
 * The keystrokes typed into the SOL console (VT100, SOLCommand), kept in order until the
 * SOL packet sender sends them to the BMC.
 */
public class Storage {

    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public synchronized void put(byte b) {
        buffer.write(b);
    }

    public synchronized void puts(byte[] bytes) {
        buffer.write(bytes, 0, bytes.length);
    }

    public synchronized void reset() {
        buffer.reset();
    }
}
