package com.velvera.ipmi;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * FRU information as the IPMI Platform Management FRU Information Storage Definition (v1.0) lays it
 * out: common header, internal use, chassis info, board info and product info areas and the multi
 * record area. FRUInfo.fromRaw() fills it, toRaw() gives the bytes to write back.
 */
public class FRU {

	/** Common header: format version and the offsets of the areas in multiples of 8 bytes. */
	public static class Common {
		public byte formatVersion = 0x01;
		public byte internalUseArea;
		public byte chassisInfoArea;
		public byte boardInfoArea;
		public byte productInfoArea;
		public byte multiRecordArea;
	}

	public static class Chassis {
		public byte formatVersion = 0x01;
		/** area length in multiples of 8 bytes */
		public byte length;
		public byte chassisType = 0x02;
		public byte partNumberLength;
		public byte[] partNumber = new byte[0];
		public byte serialNumberLength;
		public byte[] serialNumber = new byte[0];
		/** the custom fields as stored (type/length bytes included), up to the end mark C1h */
		public byte[] customChassisInfo;

		/** @return the chassis type name (SMBIOS chassis types, which the FRU specification uses) */
		public String getChassisTypeDesc() {
			int type = chassisType & 0xFF;
			if (type < CHASSIS_TYPES.length)
				return CHASSIS_TYPES[type];
			return "Unknown";
		}
	}

	public static class Board {
		public byte formatVersion = 0x01;
		public byte length;
		public byte languageCode;
		/** minutes since 1996-01-01 00:00, least significant byte first */
		public byte[] mfgDateTime = new byte[3];
		public byte[] boardManufacturer = new byte[0];
		public byte[] boardProductName = new byte[0];
		public byte[] boardSerialNumber = new byte[0];
		public byte[] boardPartNumber = new byte[0];
		public byte[] boardFruFileID = new byte[0];
		public byte[] customBoardInfo;
	}

	public static class Product {
		public byte formatVersion = 0x01;
		public byte length;
		public byte languageCode;
		public byte[] productManufacturerName = new byte[0];
		public byte[] productName = new byte[0];
		public byte[] productPartModelNumber = new byte[0];
		public byte[] productVersion = new byte[0];
		public byte[] productSerialNumber = new byte[0];
		public byte[] assetTag = new byte[0];
		public byte[] fruFileID = new byte[0];
		public byte[] customProductInfo;
	}

	public static class MultiRecord {
		/** FRU_MultiRecordData, in the order of the area */
		public ArrayList multiRecordData = new ArrayList();

		public String toString() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < multiRecordData.size(); i++)
				sb.append("Multi Record " + (i + 1) + "            = " + multiRecordData.get(i) + "\n");
			return sb.toString();
		}
	}

	static final String[] CHASSIS_TYPES = { "Unspecified", "Other", "Unknown", "Desktop", "Low Profile Desktop",
			"Pizza Box", "Mini Tower", "Tower", "Portable", "LapTop", "Notebook", "Hand Held", "Docking Station",
			"All in One", "Sub Notebook", "Space-saving", "Lunch Box", "Main Server Chassis", "Expansion Chassis",
			"SubChassis", "Bus Expansion Chassis", "Peripheral Chassis", "RAID Chassis", "Rack Mount Chassis",
			"Sealed-case PC", "Multi-system Chassis", "Compact PCI", "Advanced TCA", "Blade", "Blade Enclosure",
			"Tablet", "Convertible", "Detachable", "IoT Gateway", "Embedded PC", "Mini PC", "Stick PC" };

	/** type/length byte of a field: 8-bit ASCII + Latin 1 (bits 7-6 = 11b) and the length (bits 5-0) */
	static final int TYPE_ASCII = 0xC0;
	static final int MAX_FIELD_LENGTH = 0x3F;
	static final byte END_OF_FIELDS = (byte) 0xC1;

	public Common common = new Common();
	public FRU_Internal internal = new FRU_Internal();
	public Chassis chassis = new Chassis();
	public Board board = new Board();
	public Product product = new Product();
	public MultiRecord multiRecord = new MultiRecord();

	public boolean isInternalExist;
	public boolean isChassisExist;
	public boolean isBoardExist;
	public boolean isProductExist;
	public boolean isMultiRecordExist;

	/**
	 * @return the FRU bytes: common header and the areas that exist, one after the other, each with its
	 *         checksum and padded to a multiple of 8 bytes (the whole a multiple of 8 bytes too)
	 * @throws IllegalArgumentException when a field is longer than 63 bytes or an area longer than 2040
	 */
	public byte[] toRaw() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[8], 0, 8);

		if (isInternalExist) {
			common.internalUseArea = (byte) (out.size() / 8);
			byte[] area = new byte[FRU_Internal.fixedInternalAreaSize];
			area[0] = internal.formatVersion;
			System.arraycopy(internal.useData, 0, area, 1, Math.min(internal.useData.length, area.length - 1));
			writePadded(out, area);
		} else {
			common.internalUseArea = 0;
		}

		if (isChassisExist) {
			common.chassisInfoArea = (byte) (out.size() / 8);
			ByteArrayOutputStream area = new ByteArrayOutputStream();
			area.write(chassis.formatVersion);
			area.write(0);
			area.write(chassis.chassisType);
			writeField(area, chassis.partNumber);
			writeField(area, chassis.serialNumber);
			chassis.partNumberLength = (byte) (TYPE_ASCII | chassis.partNumber.length);
			chassis.serialNumberLength = (byte) (TYPE_ASCII | chassis.serialNumber.length);
			chassis.length = finishArea(out, area, chassis.customChassisInfo);
		} else {
			common.chassisInfoArea = 0;
		}

		if (isBoardExist) {
			common.boardInfoArea = (byte) (out.size() / 8);
			ByteArrayOutputStream area = new ByteArrayOutputStream();
			area.write(board.formatVersion);
			area.write(0);
			area.write(board.languageCode);
			area.write(board.mfgDateTime, 0, 3);
			writeField(area, board.boardManufacturer);
			writeField(area, board.boardProductName);
			writeField(area, board.boardSerialNumber);
			writeField(area, board.boardPartNumber);
			writeField(area, board.boardFruFileID);
			board.length = finishArea(out, area, board.customBoardInfo);
		} else {
			common.boardInfoArea = 0;
		}

		if (isProductExist) {
			common.productInfoArea = (byte) (out.size() / 8);
			ByteArrayOutputStream area = new ByteArrayOutputStream();
			area.write(product.formatVersion);
			area.write(0);
			area.write(product.languageCode);
			writeField(area, product.productManufacturerName);
			writeField(area, product.productName);
			writeField(area, product.productPartModelNumber);
			writeField(area, product.productVersion);
			writeField(area, product.productSerialNumber);
			writeField(area, product.assetTag);
			writeField(area, product.fruFileID);
			product.length = finishArea(out, area, product.customProductInfo);
		} else {
			common.productInfoArea = 0;
		}

		if (isMultiRecordExist && multiRecord.multiRecordData.size() > 0) {
			common.multiRecordArea = (byte) (out.size() / 8);
			ByteArrayOutputStream area = new ByteArrayOutputStream();
			for (int i = 0; i < multiRecord.multiRecordData.size(); i++) {
				FRU_MultiRecordData record = (FRU_MultiRecordData) multiRecord.multiRecordData.get(i);
				if (record.data.length > 0xFF)
					throw new IllegalArgumentException("Multi record data longer than 255 bytes");
				boolean last = i == multiRecord.multiRecordData.size() - 1;
				record.flag = (byte) (last ? (record.flag | 0x80) : (record.flag & 0x7F));
				record.recordLength = (byte) record.data.length;
				record.recordChecksum = checksum(record.data, 0, record.data.length);
				byte[] header = { record.recordTypeID, record.flag, record.recordLength, record.recordChecksum, 0 };
				record.headerChecksum = checksum(header, 0, 4);
				header[4] = record.headerChecksum;
				area.write(header, 0, 5);
				area.write(record.data, 0, record.data.length);
			}
			writePadded(out, area.toByteArray());
		} else {
			common.multiRecordArea = 0;
		}

		byte[] raw = out.toByteArray();
		raw[0] = common.formatVersion;
		raw[1] = common.internalUseArea;
		raw[2] = common.chassisInfoArea;
		raw[3] = common.boardInfoArea;
		raw[4] = common.productInfoArea;
		raw[5] = common.multiRecordArea;
		raw[6] = 0;
		raw[7] = checksum(raw, 0, 7);
		return raw;
	}

	/** @return the zero checksum of the bytes (their sum with it is 0 modulo 256) */
	public static byte checksum(byte[] data, int offset, int length) {
		int sum = 0;
		for (int i = offset; i < offset + length; i++)
			sum += data[i] & 0xFF;
		return (byte) (-sum);
	}

	private static void writeField(ByteArrayOutputStream area, byte[] value) {
		if (value.length > MAX_FIELD_LENGTH)
			throw new IllegalArgumentException("FRU field longer than " + MAX_FIELD_LENGTH + " bytes: "
					+ new String(value));
		area.write(TYPE_ASCII | value.length);
		area.write(value, 0, value.length);
	}

	/** Adds the custom fields, the end mark, the padding and the checksum; @return the area length / 8 */
	private static byte finishArea(ByteArrayOutputStream out, ByteArrayOutputStream area, byte[] custom) {
		if (custom != null)
			area.write(custom, 0, custom.length);
		area.write(END_OF_FIELDS);
		int length = (area.size() + 1 + 7) / 8 * 8;
		if (length / 8 > 0xFF)
			throw new IllegalArgumentException("FRU area longer than 2040 bytes");
		byte[] bytes = new byte[length];
		System.arraycopy(area.toByteArray(), 0, bytes, 0, area.size());
		bytes[1] = (byte) (length / 8);
		bytes[length - 1] = checksum(bytes, 0, length - 1);
		out.write(bytes, 0, length);
		return bytes[1];
	}

	private static void writePadded(ByteArrayOutputStream out, byte[] bytes) {
		out.write(bytes, 0, bytes.length);
		int pad = (8 - bytes.length % 8) % 8;
		out.write(new byte[pad], 0, pad);
	}
}
