/*
 * Converts a SOL packet between byte form and fields: four header bytes (packet sequence, ACK/NACK
 * sequence, character count, operation) followed by a payload. fromRaw splits an incoming array
 * into a new object, and raw rebuilds the same layout from the current fields, so calling raw on a
 * parsed message reproduces its input. Fields can also be filled through the setters before
 * calling raw.
 */
package com.velvera.ipmi;

/**
 * SOL Message class. 
 */
public class SOLMessage implements IIPMIMessage {

	private byte packetSequenceNumber;

	private byte packetACKandNACKSequenceNumber;

	private byte characterCount;

	private byte operation;

	/**
	 * Public as well as settable; may be null, which raw and toString treat as an empty payload.
	 */
	public byte[] data;

	public SOLMessage() {
	}

	/**
	 * Needs at least four bytes: with exactly four the payload is empty, and with fewer, reading
	 * the header throws ArrayIndexOutOfBoundsException.
	 */
	public static SOLMessage fromRaw(byte[] raw) {
		SOLMessage solMessage = new SOLMessage();

		solMessage.packetSequenceNumber = raw[0];
		solMessage.packetACKandNACKSequenceNumber = raw[1];
		solMessage.characterCount = raw[2];
		solMessage.operation = raw[3];
		// The payload is everything after the header, copied into a fresh array; a 10-byte input
		// gives a 6-byte payload.
		solMessage.data = new byte[raw.length - 4];
		System.arraycopy(raw, 4, solMessage.data, 0, solMessage.data.length);
		return solMessage;
	}

	public byte[] raw() {
		// Size is header plus payload: a 3-byte payload yields a 7-byte array, and a null payload
		// yields just the 4 header bytes.
		int dataSize = (data == null ? 0 : data.length);
		byte[] raw = new byte[4 + dataSize];

		raw[0] = packetSequenceNumber;
		raw[1] = packetACKandNACKSequenceNumber;
		raw[2] = characterCount;
		raw[3] = operation;
		if (data != null)
			System.arraycopy(data, 0, raw, 4, data.length);

		return raw;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("packetSequenceNumber =" + ByteUtility.byteToHex(packetSequenceNumber)
				+ "\n");
		sb
				.append("packetACKandNACKSequenceNumber ="
						+ ByteUtility.byteToHex(packetACKandNACKSequenceNumber) + "\n");
		sb.append("characterCount =" + ByteUtility.byteToHex(characterCount) + "\n");
		sb.append("operation =" + ByteUtility.byteToHex(operation) + "\n");
		// Payload bytes are decoded with the platform default charset, so bytes that are not text
		// may print as replacement characters.
		if (data != null)
			sb.append("data =" + new String(data) + "\n");

		return sb.toString();
	}

	// ...here is the setters
	public void setPacketSequenceNumber(byte packetSequenceNumber) {
		this.packetSequenceNumber = packetSequenceNumber;
	}

	public void setPacketACKandNACKSequenceNumber(
			byte packetACKandNACKSequenceNumber) {
		this.packetACKandNACKSequenceNumber = packetACKandNACKSequenceNumber;
	}

	public void setCharacterCount(byte characterCount) {
		this.characterCount = characterCount;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	// ...here is the getters
	public byte getPacketSequenceNumber() {
		return this.packetSequenceNumber;
	}

	public byte getPacketACKandNACKSequenceNumber() {
		return this.packetACKandNACKSequenceNumber;
	}

	public byte getCharacterCount() {
		return this.characterCount;
	}

	public byte getOperation() {
		return this.operation;
	}

	public byte[] getData() {
		return this.data;
	}
}
