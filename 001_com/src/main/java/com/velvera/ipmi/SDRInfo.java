package com.velvera.ipmi;

/** The response of Get SDR Repository Info (IPMI 2.0 section 33.9). */
public class SDRInfo {

	private byte version;

	private int recordCount;

	private int freeSpace;

	private byte[] mostRecentAdditionTimeStamp;

	private byte[] mostRecentEraseTimeStamp;

	private byte operationSupport;

	public static SDRInfo fromRaw(byte[] raw) {
		if (raw.length < 14) {
			return null;
		}
		SDRInfo obj = new SDRInfo();
		obj.version = raw[0];
		obj.recordCount = ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, 1, 2));
		obj.freeSpace = ByteUtility.twoBytesToInt(ByteUtility.getBytes(raw, 3, 2));
		obj.mostRecentAdditionTimeStamp = ByteUtility.getBytes(raw, 5, 4);
		obj.mostRecentEraseTimeStamp = ByteUtility.getBytes(raw, 9, 4);
		obj.operationSupport = raw[13];
		return obj;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("SDR Version = " + (version & 0x0F) + "." + ((version >> 4) & 0x0F) + "\n");
		sb.append("Record Count = " + recordCount + "\n");
		sb.append("Free Space = " + (freeSpace == 0xFFFF ? "unspecified" : freeSpace + " bytes") + "\n");
		sb.append("Most Recent Addition = " + ByteUtility.fourByteToDate(mostRecentAdditionTimeStamp) + "\n");
		sb.append("Most Recent Erase = " + ByteUtility.fourByteToDate(mostRecentEraseTimeStamp) + "\n");
		sb.append("Operation Support = " + ByteUtility.byteToHex(operationSupport) + "h");
		return sb.toString();
	}
}
