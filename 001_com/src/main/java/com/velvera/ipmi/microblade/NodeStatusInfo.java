/*
 * Decodes a short node status reply in which one byte carries six flag groups, followed by a
 * counter, 10 reserved bytes and a 4-byte SEL report value. fromRaw copies that first byte into
 * all six flag fields, and each accessor applies its own mask, so fromRaw must run before any
 * getter or toString. The toFormatedHeader/toFormatedString pair renders a three-column table.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

public class NodeStatusInfo extends AbstractModuleInfo {

	/**
	 * present through validIpmbBit all hold raw[0]: bit 0 present, bit 1 initialized, bits 2–3
	 * error, bits 4–5 cpuUsage, bit 6 valid IP, bit 7 valid IPMB.
	 */
	public byte present;
	public byte initialized;
	public byte error;
	public byte cpuUsage;
	public byte validIpBit;
	public byte validIpmbBit;
	public byte sendToCount;
	public byte[] reserved; // 10 reserved bytes
	public byte[] selReport;

	public void fromRaw(byte[] raw) {
		super.fromRaw(raw);
		int startIndex = 0;
		present = raw[startIndex];
		initialized = raw[startIndex];
		error = raw[startIndex];
		cpuUsage = raw[startIndex];
		validIpBit = raw[startIndex];
		// The cursor moves only here, so all six flag fields read the same byte 0.
		validIpmbBit = raw[startIndex++];
		sendToCount = raw[startIndex++];
		// Layout: byte 1 sendToCount, bytes 2–11 reserved, bytes 12–15 selReport.
		reserved = ByteUtility.getBytes(raw, startIndex, 10);
		startIndex += 10;

		selReport = ByteUtility.getBytes(raw, startIndex, 4);
		startIndex += 4;
	}

	/**
	 * Uses fourBytesToInt, not the LSB-first helper that NodeSensorInfo uses for its four-byte
	 * fields.
	 */
	public int getSelReport() {
		return ByteUtility.fourBytesToInt(selReport);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("present =" + present);
		sb.append("\npresent =" + isPresent());
		sb.append("\ninitialized =" + initialized());

		sb.append("\nerror =" + error());
		sb.append("\ncpuUsage =" + cpuUsage());
		sb.append("\nvalidIpBit =" + validIp());
		sb.append("\nvalidIpmbBit =" + validIpmb());

		sb.append("\nsendToCount =" + sendToCount);
		sb.append("\nreserved =" + ByteUtility.bytesToHex(reserved));
		sb.append("\nselReport =" + getSelReport());
		sb.append("\nRAW =" + ByteUtility.bytesToHex(raw));
		return sb.toString();
	}

	public boolean isPresent() {
		if ((byte) (present & 0x01) == 0x01)
			return true;
		return false;
	}

	public boolean initialized() {
		if ((byte) (initialized & 0x02) == 0x02)
			return true;
		return false;
	}

	/**
	 * The value stays unshifted, so the two error bits come back as 0x00, 0x04, 0x08 or 0x0C.
	 */
	public byte error() {
		return (byte) (error & 0x0C);
	}

	public byte cpuUsage() {
		return (byte) (cpuUsage & 0x30);
	}

	public boolean validIp() {
		if ((byte) (validIpBit & 0x40) == 0x40)
			return true;
		return false;
	}

	public boolean validIpmb() {
		// the masked value is a signed byte, so bit 7 reads as -128
		if ((byte) (validIpmbBit & 0x80) == -128)
			return true;
		return false;
	}
	
	/**
	 * Header for the three-column table; it shares its template with toFormatedString.
	 */
	public String toFormatedHeader() {
        String formatTemplate = " %-5s | %-6s | %-8s\n";
        StringBuffer header = new StringBuffer();
        header.append(String.format(formatTemplate, "Blade", "M/S", "Status"));
        header.append(String.format(formatTemplate, "---", "---", "------"));
        return header.toString();
      }

      /**
       * Returns "" when isPresent() is true; otherwise returns one row labelled "CMM " plus
       * getIndex(), with the initialized() flag in the second column.
       */
      public String toFormatedString() {
        if(isPresent())
          return "";
        String formatTemplate = " %-5s | %-6s | %-8s\n";
        StringBuffer formatedString = new StringBuffer();
        String index = "CMM " + getIndex();
        formatedString.append(String.format(formatTemplate, index, initialized(),
            reserved));
        return formatedString.toString();
      }

}
