package com.velvera.ipmi;

public interface IIPMIMessage {
	
	/** Return the raw byte data. */
    byte[] raw();
}
