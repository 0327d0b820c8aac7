package com.velvera.ipmi;

/**
 * The RMCP header in front of every packet to the BMC: version 06h (RMCP 1.0), reserved, sequence
 * number FFh (no RMCP ACK wanted), class of message (07h IPMI, 06h ASF).
 */
public class RMCPHeader {

	public byte version = 0x06;
	public byte reserved = 0x00;
	public byte seqNumber = (byte) 0xff;
	public byte classOfMesg = 0x07;

	public int size() {
		return 4;
	}

	public byte[] raw() {
		return new byte[] {version, reserved, seqNumber, classOfMesg};
	}
}
