package com.velvera.ipmi;

/**
 * An RMCP+ cipher suite (IPMI 2.0, table 22-20): the authentication, integrity and confidentiality
 * algorithms a session uses, by cipher suite ID.
 * Authentication: 0 none, 1 RAKP-HMAC-SHA1, 2 RAKP-HMAC-MD5. Integrity: 0 none, 1 HMAC-SHA1-96,
 * 2 HMAC-MD5-128, 3 MD5-128. Confidentiality: 0 none, 1 AES-CBC-128, 2 xRC4-128, 3 xRC4-40.
 */
public class CipherSuite {

	/** {authentication, integrity, confidentiality} of cipher suites 0 to 14 */
	private static final byte[][] ALGORITHMS = {
		{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {1, 1, 1}, {1, 1, 2}, {1, 1, 3},
		{2, 0, 0}, {2, 2, 0}, {2, 2, 1}, {2, 2, 2}, {2, 2, 3},
		{2, 3, 0}, {2, 3, 1}, {2, 3, 2}, {2, 3, 3}};

	private byte id = 3;

	public void setCipherSuiteById(byte id) {
		if (id < 0 || id >= ALGORITHMS.length) {
			MessageCenter.getInstance().put(this, "Unsupported cipher suite " + id + ", using 3");
			id = 3;
		}
		this.id = id;
	}

	public byte getId() {
		return id;
	}

	public byte getAuthenticationAlgorithm() {
		return ALGORITHMS[id][0];
	}

	public byte getIntegrityAlgorithm() {
		return ALGORITHMS[id][1];
	}

	public byte getConfidentialityAlgorithm() {
		return ALGORITHMS[id][2];
	}

	public static byte getIntegrityAlgorithmByID(byte id) {
		CipherSuite cipherSuite = new CipherSuite();
		cipherSuite.setCipherSuiteById(id);
		return cipherSuite.getIntegrityAlgorithm();
	}

	public static byte getConfidentialityAlgorithmByID(byte id) {
		CipherSuite cipherSuite = new CipherSuite();
		cipherSuite.setCipherSuiteById(id);
		return cipherSuite.getConfidentialityAlgorithm();
	}
}
