package com.velvera.ipmi;

/** Internal use area of a FRU: format version and the use data (fixedInternalAreaSize bytes in all). */
public class FRU_Internal {

	/** Size of the internal use area in bytes (with the format version byte). */
	public static int fixedInternalAreaSize = 8;

	public byte formatVersion = 0x01;
	public byte[] useData = new byte[0];
}
