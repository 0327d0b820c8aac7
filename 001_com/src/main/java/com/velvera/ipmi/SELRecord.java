package com.velvera.ipmi;

/**
 * A 16-byte SEL record (IPMI 2.0 section 32.1): record ID, record type, time stamp, generator ID, event
 * message revision, sensor type, sensor number, event dir / event type, event data 1-3.
 */
public class SELRecord {

	private byte[] raw;

	public static SELRecord fromRaw(byte[] raw) {
		if (raw.length < 16) {
			return null;
		}
		SELRecord obj = new SELRecord();
		obj.raw = ByteUtility.getBytes(raw, 0, 16);
		return obj;
	}

	/** @return the time stamp (4 bytes, least significant first). */
	public byte[] getTimeStamp() {
		return ByteUtility.getBytes(raw, 3, 4);
	}

	public byte getSensorType() {
		return raw[10];
	}

	public byte getSensorNumber() {
		return raw[11];
	}

	/** @return bit 7 of the event dir / type byte: 0 assertion, 0x80 deassertion. */
	public byte getEventDir() {
		return (byte) (raw[12] & 0x80);
	}

	/** @return the event / reading type code (bits 6:0 of the event dir / type byte). */
	public byte getEventType() {
		return (byte) (raw[12] & 0x7F);
	}

	public byte getEventData1() {
		return raw[13];
	}

	public byte getEventData2() {
		return raw[14];
	}

	public byte getEventData3() {
		return raw[15];
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Record ID = " + ByteUtility.twoBytesToInt(raw) + "\n");
		sb.append("Record Type = " + ByteUtility.byteToHex(raw[2]) + "h\n");
		sb.append("Time Stamp = " + ByteUtility.fourByteToDate(getTimeStamp()) + "\n");
		sb.append("Generator ID = " + String.format("%04X", ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, 7, 2))) + "h\n");
		sb.append("Sensor Type = " + ByteUtility.byteToHex(getSensorType()) + "h\n");
		sb.append("Sensor Number = " + ByteUtility.byteToHex(getSensorNumber()) + "h\n");
		sb.append("Event Dir / Type = " + ByteUtility.byteToHex(raw[12]) + "h\n");
		sb.append("Event Data = " + ByteUtility.bytesToHex(ByteUtility.getBytes(raw, 13, 3)) + "\n");
		sb.append("Raw = " + ByteUtility.bytesToHex(raw));
		return sb.toString();
	}
}
