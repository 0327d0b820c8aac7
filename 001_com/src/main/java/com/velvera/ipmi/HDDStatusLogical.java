/*
 * Decodes a 32-byte logical-drive record into RAID fields and prints them either as a Field/Value
 * list or as one table row. fromRaw must succeed before the print methods show decoded values, and
 * setIndex supplies the target ID that appears only in the table row. The two static tables turn
 * stripe-size and state codes into labels.
 */
package com.velvera.ipmi;

public class HDDStatusLogical {
	public static byte MR_LD_STATE_OFFLINE = 0x00;
	public static byte MR_LD_STATE_PARTIALLY_DEGRADED = 0x01;
	public static byte MR_LD_STATE_DEGRADED = 0x02;
	public static byte MR_LD_STATE_OPTIMAL = 0x03;
	 
	public static String stripeSizeDescription[][] = {
		{ "04", "8K" }, 
		{ "05", "16K" }, 
		{ "07", "64K" }, 
		{ "11", "1MB" }, };
	public static String stateDescription[][] = {
		{ "0", 			"OFFLINE" }, 
		{ "1", 	"PARTIALLY_DEGRADED" }, 
		{ "2", 			"DEGRADED" }, 
		{ "3", 			"OPTIMAL" }, };
	
	public long size;
	
	public byte prl;
	
	/** Secondary raid level. */
	public byte srl;
	
	/** Raid Level Qualifier. */
	public byte rlq;
	
	/** Strip size. */
	public byte stripeSize;
	
	/**
	 * Number of drives in one span (N). For example, for RAID 10 using 6 drives, RAID 0 spans: Span1 (drive 1, 2, 3)
	 * and Span2 (drive 4, 5, 6). So number of drives = 3;
	 */
	public byte numDrives;
	
	/** Span depth for RAID 10/50/60: ex RAID 10/50/60 for 8 disk, span depth is 2. */
	public byte spanDepth;
	
	/** State of the logical disk. */
	public byte state;
	
	/**
	 * Set only when fromRaw accepts the input.
	 */
	byte[] raw;
	
	/**
	 * Target ID shown in the table row. It is separate from the local index that fromRaw uses as
	 * its read cursor.
	 */
	int index;
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	byte[] sizeLBytes = new byte[4];
	byte[] sizeHBytes = new byte[4];
	
	/**
	 * Returns false and changes nothing unless raw is exactly 32 bytes. Layout: bytes 0-3 hold the
	 * low size word and 4-7 the high one, then 8 PRL, 9 RLQ, 10 SRL, 11 stripe, 12 drives, 13 span
	 * depth and 14 state. Bytes 15-31 are ignored.
	 */
	public boolean fromRaw(byte[] raw) {
		int index = 0;
		if (raw.length != 32) {
			return false;
		}
		
		System.arraycopy(raw, index, sizeLBytes, 0, sizeLBytes.length);
		index += sizeLBytes.length;
		System.arraycopy(raw, index, sizeHBytes, 0, sizeHBytes.length);
		index += sizeHBytes.length;
		// The high word is shifted up 32 bits and added to the low word. For example, high 0 and
		// low 0x00100000 give 1048576, which the print methods treat as 512-byte blocks, that is
		// 536870912 bytes.
		size = (ByteUtility.fourBytesToLongByLSBFirst(sizeHBytes) << 32)
				+ ByteUtility.fourBytesToLongByLSBFirst(sizeLBytes);
		
		prl = raw[index];
		index++;
		
		rlq = raw[index];
		index++;
		
		srl = raw[index];
		index++;
		
		stripeSize = raw[index];
		index++;
		
		numDrives = raw[index];
		index++;
		
		spanDepth = raw[index];
		index++;
		
		state = raw[index];
		index++;
		
		this.raw = raw;
		return true;
	}
	
	/**
	 * The byte is turned into hex text with ByteUtility.byteToHex and matched against the first
	 * column, so 0x07 gives "64K"; any code not in the table gives "undefined".
	 */
	public String getStripeSizeLabel(byte index) {
		String s = ByteUtility.byteToHex(index);
		for (int i = 0; i < stripeSizeDescription.length; i++) {
			if (s.equals(stripeSizeDescription[i][0])) {
				return stripeSizeDescription[i][1];
			}
		}
		
		return "undefined";
	}
	
	/**
	 * The code is compared as a decimal string, so 3 gives "OPTIMAL". A byte state of 0x80 or more
	 * is widened to a negative int and gives "UNDEFINED".
	 */
	public String getStateShortLabel(int index) {
		String s = "" + index;
		for (int i = 0; i < stateDescription.length; i++) {
			if (s.equals(stateDescription[i][0])) {
				return stateDescription[i][1];
			}
		}
		return "UNDEFINED";
	}
	
	public String toFormatedHeader() {
		String formatTemplate = " %-20s | %-20s\n";
		StringBuffer header = new StringBuffer();
		
		header.append(String.format(formatTemplate, "Field", "Value"));
		header.append(String.format(formatTemplate, "-----", "-----"));
		
		return header.toString();
	}
	
	public String toFormatedString() {
		String formatTemplate = " %-20s | %-20s\n";
		StringBuffer formatedString = new StringBuffer();
		
		formatedString.append(String.format(formatTemplate, "Size", ByteUtility
		/* size is counted in 512-byte blocks */
				.readableFileSize(((long) size) * 512)));
		formatedString.append(String.format(formatTemplate, "Primary RAID Level", prl));
		formatedString.append(String.format(formatTemplate, "Secondary RAID Level", srl));
		formatedString.append(String.format(formatTemplate, "RAID Level Qualifier", rlq));
		formatedString.append(String.format(formatTemplate, "Strip Size",  getStripeSizeLabel(stripeSize)));
		formatedString.append(String.format(formatTemplate, "Number of Drives", numDrives));
		formatedString.append(String.format(formatTemplate, "Span Depth", spanDepth));
		formatedString.append(String.format(formatTemplate, "State", getStateShortLabel(state)));
		
		return formatedString.toString();
	}
	
	/**
	 * Uses the same column template as toTableFormatedString, so change both together to keep the
	 * header lined up with the rows.
	 */
	public static String toTableFormatedHeader() {
		String formatTemplate = " %8s | %6s | %3s | %3s | %3s | %6s | %9s | %9s | %-6s \n";
		StringBuffer header = new StringBuffer();
		
		header.append(String.format(formatTemplate, "TargetID","Size", "PRL", "SRL", "RLQ",  "Stripe",
			"NumDrives", "SpanDepth", "State"));
		header.append(String.format(formatTemplate, "--------","----", "---", "---", "---",  "------",
			"---------", "---------", "-----"));
		
		return header.toString();
	}
	
	public String toTableFormatedString() {
		String formatTemplate = " %8s | %6s | %3s | %3s | %3s | %6s | %9s | %9s | %-6s \n";
		StringBuffer formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, index + "", ByteUtility
			.readableFileSize(((long) size) * 512), prl, srl, rlq, getStripeSizeLabel(stripeSize), 
			numDrives, spanDepth, getStateShortLabel(state)));
		
		return formatedString.toString();
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(toFormatedHeader()).append(toFormatedString());
		return sb.toString();
	}
}
