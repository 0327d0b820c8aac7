package com.velvera.ipmi;

/** One record of the FRU multi record area: 5-byte header and the record data. */
public class FRU_MultiRecordData {

	public byte recordTypeID;
	/** bit 7: end of list, bits 3-0: record format version (02h) */
	public byte flag = 0x02;
	public byte recordLength;
	public byte recordChecksum;
	public byte headerChecksum;
	public byte[] data = new byte[0];

	public String getRecordTypeDesc() {
		switch (recordTypeID) {
		case 0x00: return "Power Supply Information";
		case 0x01: return "DC Output";
		case 0x02: return "DC Load";
		case 0x03: return "Management Access Record";
		case 0x04: return "Base Compatibility Record";
		case 0x05: return "Extended Compatibility Record";
		}
		if ((recordTypeID & 0xFF) >= 0xC0)
			return "OEM";
		return "Reserved";
	}

	public String toString() {
		return "Record Type = " + getRecordTypeDesc() + " (" + ByteUtility.byteToHex(recordTypeID) + "h), Data = "
				+ ByteUtility.bytesToHex(data);
	}
}
