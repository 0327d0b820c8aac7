package com.velvera.ipmi.algo;

/**
 * xRC4-40 confidentiality of RMCP+: as xRC4-128, with a 40-bit RC4 key, the first 5 bytes of
 * Kr = MD5(K2 | IV).
 */
public class XRC4_40 extends XRC4_128 {

	protected byte[] rc4Key(byte[] key) {
		byte[] key40 = new byte[5];
		System.arraycopy(key, 0, key40, 0, 5);
		return key40;
	}
}
