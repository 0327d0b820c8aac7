package com.velvera.ipmi;

/**
 * An ASF message of RMCP (class 06h): the Presence Ping the console sends before an IPMI 1.5 session,
 * and the Presence Pong the BMC answers with. Supported entities 81h in the pong: IPMI supported, ASF 1.0.
 */
public class ASFMessage {

	public static final byte PRESENCE_PING = (byte) 0x80;
	public static final byte PRESENCE_PONG = (byte) 0x40;

	/** IANA enterprise number of ASF: 4542 */
	public byte[] iana = {0x00, 0x00, 0x11, (byte) 0xbe};
	public byte messageType = PRESENCE_PING;
	public byte messageTag = 0x00;
	public byte dataLength = 0x00;

	// pong data
	public byte[] oemIana = new byte[4];
	public byte[] oemDefined = new byte[4];
	public byte supportedEntities;
	public byte supportedInteractions;

	public byte[] raw() {
		byte[] raw = new byte[8 + (dataLength & 0xff)];
		System.arraycopy(iana, 0, raw, 0, 4);
		raw[4] = messageType;
		raw[5] = messageTag;
		raw[7] = dataLength;
		if (dataLength != 0) {
			System.arraycopy(oemIana, 0, raw, 8, 4);
			System.arraycopy(oemDefined, 0, raw, 12, 4);
			raw[16] = supportedEntities;
			raw[17] = supportedInteractions;
		}
		return raw;
	}

	public static ASFMessage fromRaw(byte[] raw) {
		ASFMessage message = new ASFMessage();
		System.arraycopy(raw, 0, message.iana, 0, 4);
		message.messageType = raw[4];
		message.messageTag = raw[5];
		message.dataLength = raw[7];
		if (raw.length >= 18) {
			System.arraycopy(raw, 8, message.oemIana, 0, 4);
			System.arraycopy(raw, 12, message.oemDefined, 0, 4);
			message.supportedEntities = raw[16];
			message.supportedInteractions = raw[17];
		}
		return message;
	}

	public String toString() {
		return "ASF message type = " + ByteUtility.byteToHex(messageType) + "h, tag = " + ByteUtility.byteToHex(messageTag)
				+ "h, supported entities = " + ByteUtility.byteToHex(supportedEntities)
				+ "h, supported interactions = " + ByteUtility.byteToHex(supportedInteractions) + "h";
	}
}
