package com.velvera.ipmi.trap;

import java.util.ArrayList;

/**
 * Keeps the traps the Receiver has received, oldest first.
 */
public class TrapCollector {
    ArrayList traps = new ArrayList();

    public void add(Trap trap) {
        synchronized (traps) {
            traps.add(trap);
        }
    }

    public ArrayList getTraps() {
        return traps;
    }
}
