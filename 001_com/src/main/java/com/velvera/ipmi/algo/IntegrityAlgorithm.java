package com.velvera.ipmi.algo;

/**
 * An integrity (authentication code) algorithm of RMCP+: the code of a packet, or of the RAKP
 * exchange, made with a key.
 */
public abstract class IntegrityAlgorithm {

	/**
	 * @param key the key (K1 of the session, or the user's key in the RAKP exchange)
	 * @param plainText the bytes to sign
	 * @return the authentication code
	 */
	public abstract byte[] code(byte[] key, byte[] plainText);
}
