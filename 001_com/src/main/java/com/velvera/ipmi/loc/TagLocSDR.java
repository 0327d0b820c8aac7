package com.velvera.ipmi.loc;

/**
 * Location tag of a system (data center, room, row, rack, number, board/chassis/power/OS type and an
 * OEM string), kept in the BMC's SDR repository as an OEM record (type C0h) with the Supermicro
 * manufacturer ID (002A7Ch) and the sub-type 'L'.
 *
 * Get SDR response data: [0-1] next record ID, [2-3] record ID, [4] SDR version, [5] record type C0h,
 * [6] length, [7-9] manufacturer ID 7Ch 2Ah 00h, [10] sub-type 4Ch, [11] data center, [12] room, [13] row,
 * [14] rack, [15] major number, [16] minor number, [17] MB type, [18] chassis type, [19] power type,
 * [20] OS type, [21-40] OEM string (ASCII, 00h padded).
 */
public class TagLocSDR {

	public static final byte RECORD_TYPE = (byte) 0xC0;
	public static final byte[] MANUFACTURER_ID = { 0x7C, 0x2A, 0x00 };
	public static final byte SUB_TYPE = 0x4C;
	public static final int OEM_STRING_LENGTH = 20;
	static final int DATA_OFFSET = 11;

	public static class TagLoc {
		public int dataCenter;
		public int room;
		public int row;
		public int rack;
		public int majorNumber;
		public int minorNumber;
		public int mbType;
		public int chassisType;
		public int powerType;
		public int osType;
		public String oemString = "";
	}

	public TagLoc tagLoc = new TagLoc();
	/** record ID of the record read (LSB first) */
	public byte[] recordID = new byte[2];

	/** @param data a Get SDR response (next record ID first) */
	public static boolean isTagLocSDR(byte[] data) {
		if (data == null || data.length < DATA_OFFSET)
			return false;
		return data[5] == RECORD_TYPE && data[7] == MANUFACTURER_ID[0] && data[8] == MANUFACTURER_ID[1]
				&& data[9] == MANUFACTURER_ID[2] && data[10] == SUB_TYPE;
	}

	/** @param data a Get SDR response (next record ID first) holding a location tag record */
	public void fromSDRRaw(byte[] data) {
		int[] values = new int[10];
		for (int i = 0; i < values.length && DATA_OFFSET + i < data.length; i++)
			values[i] = data[DATA_OFFSET + i] & 0xFF;
		tagLoc.dataCenter = values[0];
		tagLoc.room = values[1];
		tagLoc.row = values[2];
		tagLoc.rack = values[3];
		tagLoc.majorNumber = values[4];
		tagLoc.minorNumber = values[5];
		tagLoc.mbType = values[6];
		tagLoc.chassisType = values[7];
		tagLoc.powerType = values[8];
		tagLoc.osType = values[9];
		int start = DATA_OFFSET + values.length;
		int end = start;
		while (end < data.length && end < start + OEM_STRING_LENGTH && data[end] != 0)
			end++;
		tagLoc.oemString = end > start ? new String(data, start, end - start) : "";
		recordID[0] = data[2];
		recordID[1] = data[3];
	}

	/** @return the record for Add SDR (record ID 0000h: the BMC gives one) */
	public byte[] toSDRRaw() {
		byte[] raw = new byte[DATA_OFFSET - 2 + 10 + OEM_STRING_LENGTH];
		raw[2] = 0x51;
		raw[3] = RECORD_TYPE;
		raw[4] = (byte) (raw.length - 5);
		System.arraycopy(MANUFACTURER_ID, 0, raw, 5, 3);
		raw[8] = SUB_TYPE;
		int[] values = { tagLoc.dataCenter, tagLoc.room, tagLoc.row, tagLoc.rack, tagLoc.majorNumber,
				tagLoc.minorNumber, tagLoc.mbType, tagLoc.chassisType, tagLoc.powerType, tagLoc.osType };
		for (int i = 0; i < values.length; i++)
			raw[9 + i] = (byte) values[i];
		byte[] s = tagLoc.oemString == null ? new byte[0] : tagLoc.oemString.getBytes();
		System.arraycopy(s, 0, raw, 9 + values.length, Math.min(s.length, OEM_STRING_LENGTH));
		return raw;
	}
}
