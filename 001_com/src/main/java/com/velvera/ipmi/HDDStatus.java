package com.velvera.ipmi;

/**
 * Status of one physical disk behind the RAID controller, as the BMC gives it (OEM 30h 70h 4Dh index):
 * [0-7] size in 512-byte blocks (low 4 bytes, high 4 bytes, LSB first), [8-9] device ID (LSB first),
 * [10] enclosure, [11] slot, [12] firmware state, [13] media type (0 HDD, 1 SSD), [14] temperature (C),
 * [15] reserved, [16-19] media error count, [20-23] other error count, [24-27] predictive failure
 * count, [28-31] reserved.
 */
public class HDDStatus {

	public static final int RAW_LENGTH = 32;

	public static String stateDescription[][] = {
		{ "00", "UNCONFIGURED_GOOD" },
		{ "01", "UNCONFIGURED_BAD" },
		{ "02", "HOT_SPARE" },
		{ "10", "OFFLINE" },
		{ "11", "FAILED" },
		{ "14", "REBUILD" },
		{ "18", "ONLINE" },
		{ "20", "COPYBACK" },
		{ "40", "JBOD" }, };

	public long size;
	public int deviceID;
	public byte enclosure;
	public byte slot;
	public byte state;
	public byte mediaType;
	public byte temperature;
	public long mediaErrorCount;
	public long otherErrorCount;
	public long predictiveFailureCount;

	byte[] raw;

	public boolean fromRaw(byte[] raw) {
		if (raw == null || raw.length != RAW_LENGTH) {
			return false;
		}
		size = (ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(raw, 4, 4)) << 32)
				+ ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(raw, 0, 4));
		deviceID = ByteUtility.twoBytesToIntLSB(ByteUtility.getBytes(raw, 8, 2));
		enclosure = raw[10];
		slot = raw[11];
		state = raw[12];
		mediaType = raw[13];
		temperature = raw[14];
		mediaErrorCount = ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(raw, 16, 4));
		otherErrorCount = ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(raw, 20, 4));
		predictiveFailureCount = ByteUtility.fourBytesToLongByLSBFirst(ByteUtility.getBytes(raw, 24, 4));
		this.raw = raw;
		return true;
	}

	public String getStateLabel(byte state) {
		String s = ByteUtility.byteToHex(state);
		for (int i = 0; i < stateDescription.length; i++) {
			if (s.equals(stateDescription[i][0])) {
				return stateDescription[i][1];
			}
		}
		return "UNDEFINED";
	}

	@Override
	public String toString() {
		String formatTemplate = " %-24s | %-20s\n";
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(formatTemplate, "Field", "Value"));
		sb.append(String.format(formatTemplate, "-----", "-----"));
		sb.append(String.format(formatTemplate, "Size", ByteUtility.readableFileSize(size * 512)));
		sb.append(String.format(formatTemplate, "Device ID", deviceID));
		sb.append(String.format(formatTemplate, "Enclosure", enclosure & 0xFF));
		sb.append(String.format(formatTemplate, "Slot", slot & 0xFF));
		sb.append(String.format(formatTemplate, "State", getStateLabel(state)));
		sb.append(String.format(formatTemplate, "Media Type", mediaType == 1 ? "SSD" : "HDD"));
		sb.append(String.format(formatTemplate, "Temperature", (temperature & 0xFF) + " C"));
		sb.append(String.format(formatTemplate, "Media Error Count", mediaErrorCount));
		sb.append(String.format(formatTemplate, "Other Error Count", otherErrorCount));
		sb.append(String.format(formatTemplate, "Predictive Failure Count", predictiveFailureCount));
		return sb.toString();
	}
}
