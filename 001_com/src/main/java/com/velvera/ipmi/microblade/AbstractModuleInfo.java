package com.velvera.ipmi.microblade;

/**
 * Base of the MicroBlade CMM records: keeps the raw bytes of the record and the
 * index of the module it describes.
 */
public abstract class AbstractModuleInfo {

    protected byte[] raw;
    private int index;

    public void fromRaw(byte[] raw) {
        this.raw = raw;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
