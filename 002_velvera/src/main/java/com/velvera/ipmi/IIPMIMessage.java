package com.velvera.ipmi;

public interface IIPMIMessage {
	
	/** Return the raw byte data. */
    byte[] raw();

    /** Return the bytes shown by "debug 1". */
    default byte[] humanReadRaw() {
        return raw();
    }
}
