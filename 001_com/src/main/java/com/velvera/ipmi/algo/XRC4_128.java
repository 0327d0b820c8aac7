package com.velvera.ipmi.algo;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * xRC4-128 confidentiality of RMCP+ (IPMI 2.0, 13.30): RC4 keyed with Kr = MD5(K2 | IV), which the
 * caller computes. RC4 is a stream: one object serves one direction of a session, and each call goes on
 * where the key stream of the call before it stopped (the data offset the packets carry).
 */
public class XRC4_128 {

	private Cipher rc4;
	private byte[] currentKey;

	public byte[] encrypt(byte[] iv, byte[] key, byte[] data) {
		return crypt(key, data);
	}

	public byte[] decrypt(byte[] iv, byte[] key, byte[] data) {
		return crypt(key, data);
	}

	/** @return the key RC4 is keyed with, from Kr */
	protected byte[] rc4Key(byte[] key) {
		return key;
	}

	private byte[] crypt(byte[] key, byte[] data) {
		try {
			if (rc4 == null || currentKey != key) {
				rc4 = Cipher.getInstance("ARCFOUR");
				rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rc4Key(key), "ARCFOUR"));
				currentKey = key;
			}
			byte[] out = rc4.update(data);
			return out == null ? new byte[0] : out;
		} catch (GeneralSecurityException ex) {
			return null;
		}
	}
}
