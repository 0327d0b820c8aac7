package com.velvera.ipmi;

/** CRC-8 with the polynomial x^8 + x^2 + x + 1 (07h), start value 0, as the Intel ME firmware update uses. */
public class CRC8 {

	private static final byte[] table = new byte[256];

	static {
		for (int i = 0; i < 256; i++) {
			int crc = i;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 0x80) != 0) {
					crc = ((crc << 1) ^ 0x07) & 0xFF;
				} else {
					crc = (crc << 1) & 0xFF;
				}
			}
			table[i] = (byte) crc;
		}
	}

	/** @return the CRC-8 of data. */
	public static byte crc8(byte[] data) {
		int crc = 0;
		for (int i = 0; i < data.length; i++) {
			crc = table[(crc ^ data[i]) & 0xFF] & 0xFF;
		}
		return (byte) crc;
	}
}
