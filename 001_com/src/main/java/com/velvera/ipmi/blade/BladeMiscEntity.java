package com.velvera.ipmi.blade;

import java.util.Observable;

/**
 * Misc. data of one blade (CMM system info type 9). The CMM gives its size per blade in the
 * header of the reply; the bytes are kept as they come.
 */
public class BladeMiscEntity extends Observable {

    private byte[] raw;

    public boolean fromRaw(byte[] raw) {
        this.raw = raw;
        return true;
    }
}
