package com.velvera.ipmi;

import com.velvera.ipmi.algo.XRC4_128;
import com.velvera.ipmi.algo.XRC4_40;

/**
 * The state of one RMCP+ (IPMI 2.0) session: its cipher suite, the session ID the BMC gave, the
 * outbound session sequence number, the keys the RAKP exchange made (K1 signs the packets, K2 encrypts
 * them), and the state of the xRC4 streams.
 */
public class RMCPPlusSession {

	CipherSuite cipherSuite = new CipherSuite();

	/** managed system (BMC) session ID, sent in every packet of the session */
	byte[] sessionID = {0x00, 0x00, 0x00, 0x00};
	/** remote console session ID, the one this side chose */
	byte[] consoleSessionID = {0x00, 0x00, 0x00, 0x00};
	/** outbound session sequence number; the first packet of a session carries 1 */
	byte[] sessionSeq = {0x01, 0x00, 0x00, 0x00};

	byte[] SIK;
	byte[] K1;
	byte[] K2;

	// xRC4
	byte[] ivForEncrypt;
	byte[] ivForDecrypt;
	byte[] keyRcForEncrypt;
	byte[] keyRcForDecrypt;
	byte[] dataOffsetBytes = new byte[4];
	int dataOffsetForEncrypt = 0;
	XRC4_128 xrc4_128_encrypt;
	XRC4_128 xrc4_128_decrypt;
	XRC4_40 xrc4_40_encrypt;
	XRC4_40 xrc4_40_decrypt;

	public synchronized void IncreaseSessionSeq() {
		int seq = ByteUtility.fourBytesToIntByLSBFirst(sessionSeq) + 1;
		if (seq == 0) {
			seq = 1; // 0 is for packets outside a session
		}
		ByteUtility.intTo4Bytes(sessionSeq, 0, seq);
	}

	public byte[] getSessionID() {
		return sessionID;
	}
}
