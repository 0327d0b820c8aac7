package com.velvera.ipmi;

/** The response of Get SEL Info (IPMI 2.0 section 31.2). */
public class SELInfo {

	private byte version;

	private int logEntries;

	private int freeSpace;

	private byte[] mostRecentAdditionTimeStamp;

	private byte[] mostRecentEraseTimeStamp;

	private byte operationSupport;

	public static SELInfo fromRaw(byte[] raw) {
		if (raw.length < 14) {
			return null;
		}
		SELInfo obj = new SELInfo();
		obj.version = raw[0];
		obj.logEntries = ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, 1, 2));
		obj.freeSpace = ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, 3, 2));
		obj.mostRecentAdditionTimeStamp = ByteUtility.getBytes(raw, 5, 4);
		obj.mostRecentEraseTimeStamp = ByteUtility.getBytes(raw, 9, 4);
		obj.operationSupport = raw[13];
		return obj;
	}

	/** @return the number of entries in the SEL. */
	public int getLogEntries() {
		return logEntries;
	}

	/** @return the free space in bytes (0xFFFF: 65535 bytes or more). */
	public int getFreeSpace() {
		return freeSpace;
	}

	/** @return the time stamp (4 bytes, least significant first) of the last added entry. */
	public byte[] getMostRecentAdditionTimeStamp() {
		return mostRecentAdditionTimeStamp;
	}

	/** @return the time stamp (4 bytes, least significant first) of the last erase. */
	public byte[] getMostRecentEraseTimeStamp() {
		return mostRecentEraseTimeStamp;
	}

	/** @return the SEL version, e.g. "1.5" (BCD, the low digit holds the major number). */
	public String getSELVersionString() {
		return (version & 0x0F) + "." + ((version >> 4) & 0x0F);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SEL Version = " + getSELVersionString() + "\n");
		sb.append("Entries = " + logEntries + "\n");
		sb.append("Free Space = " + freeSpace + " bytes\n");
		sb.append("Most Recent Addition = " + ByteUtility.fourByteToDate(mostRecentAdditionTimeStamp) + "\n");
		sb.append("Most Recent Erase = " + ByteUtility.fourByteToDate(mostRecentEraseTimeStamp) + "\n");
		sb.append("Overflow = " + ((operationSupport & 0x80) != 0));
		return sb.toString();
	}
}
