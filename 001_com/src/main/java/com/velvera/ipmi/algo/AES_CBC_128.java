package com.velvera.ipmi.algo;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-CBC-128 confidentiality of RMCP+. The caller pads the data to a multiple of 16 bytes (RMCP+ puts
 * the pad bytes 01h, 02h, ... and the pad length at the end of the payload before encrypting); the key
 * is the first 16 bytes of the key given (K2 of the session is 20 bytes long).
 */
public class AES_CBC_128 {

	/** @return the encrypted data, or null if the data is not a multiple of 16 bytes */
	public byte[] encrypt(byte[] iv, byte[] key, byte[] data) {
		return run(Cipher.ENCRYPT_MODE, iv, key, data);
	}

	/** @return the decrypted data, or null if the data is not a multiple of 16 bytes */
	public byte[] decrypt(byte[] iv, byte[] key, byte[] data) {
		return run(Cipher.DECRYPT_MODE, iv, key, data);
	}

	private byte[] run(int mode, byte[] iv, byte[] key, byte[] data) {
		byte[] key128 = new byte[16];
		System.arraycopy(key, 0, key128, 0, Math.min(16, key.length));
		try {
			Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
			aes.init(mode, new SecretKeySpec(key128, "AES"), new IvParameterSpec(iv, 0, 16));
			return aes.doFinal(data);
		} catch (GeneralSecurityException ex) {
			return null;
		}
	}
}
