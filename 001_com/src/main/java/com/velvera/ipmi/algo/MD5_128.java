package com.velvera.ipmi.algo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5-128 of RMCP+: a plain MD5 digest of the text. The key is not used: the caller puts the
 * password around the data itself (MD5(password | data | password)); the xRC4 key Kr is MD5(K2 | IV).
 */
public class MD5_128 extends IntegrityAlgorithm {

	public byte[] code(byte[] key, byte[] plainText) {
		byte[] result = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			result = md5.digest(plainText);
		} catch (NoSuchAlgorithmException ex) {
		}
		return result;
	}
}
