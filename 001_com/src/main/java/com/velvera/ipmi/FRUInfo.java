/*
 * Decodes a raw IPMI FRU image into the nested FRU model and renders it as labelled text. fromRaw
 * reads the six-byte common header and returns null unless the first byte is 1. For each non-zero
 * area offset it sets the matching presence flag and calls one private parser, in header order.
 * Offsets count in 8-byte units, so each parser starts at offset * 8, walks forward with a running
 * index and copies fields into the shared fru object. The two string methods read that object
 * back, and getMfgDateTime turns the board's three-byte minute count into a date.
 */
package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class FRUInfo {
	
	/**
	 * Holds every decoded area: fromRaw fills it in place and the render methods read it. An area
	 * that is not parsed keeps the initial values FRU gives it.
	 */
	public FRU fru = new FRU();
	
	public FRUInfo() {
		super();
	}

	/**
	 * Expects at least the six header bytes, plus every area that a non-zero offset points to.
	 * When the format version byte is not 1 it returns null, after the header has already been
	 * copied into the discarded object.
	 */
	public static FRUInfo fromRaw(byte[] raw) {
		FRUInfo fruInfo = new FRUInfo();
		
		byte commonHeaderVersion = raw[0];
		byte internalUseAreaOffset = raw[1];
		byte chassisInfoAreaOffset = raw[2];
		byte boardInfoAreaOffset = raw[3];
		byte productInfoAreaOffset = raw[4];
		byte multiRecordAreaOffset = raw[5];
		
		fruInfo.fru.common.formatVersion = raw[0]; 
		fruInfo.fru.common.internalUseArea = raw[1];
		fruInfo.fru.common.chassisInfoArea = raw[2];
		fruInfo.fru.common.boardInfoArea = raw[3];
		fruInfo.fru.common.productInfoArea = raw[4];
		fruInfo.fru.common.multiRecordArea = raw[5];

		if (commonHeaderVersion != 1) {// only process version 1
			return null;
		}

		// A zero offset means the area is absent, so its presence flag stays false and its parser
		// is not called.
		if (internalUseAreaOffset != 0) { // internal use
			fruInfo.fru.isInternalExist = true;
			parseFRUInternalUse(fruInfo, internalUseAreaOffset, raw);
		}

		if (chassisInfoAreaOffset != 0) {// chasis -> 1 chassis
			fruInfo.fru.isChassisExist = true;
			parseFRUChassisInfo(fruInfo, chassisInfoAreaOffset, raw);
		}
		
		if (boardInfoAreaOffset != 0) {// board fru -> 1 board
			fruInfo.fru.isBoardExist = true;
			parseFRUBoardInfo(fruInfo, boardInfoAreaOffset, raw);
		}
		
		if (productInfoAreaOffset != 0) {// product fru -> 1 product
			fruInfo.fru.isProductExist = true;
			parseFRUProductInfo(fruInfo, productInfoAreaOffset, raw);
		}

		if (multiRecordAreaOffset != 0) {// multi record
			fruInfo.fru.isMultiRecordExist = true;
			parseMultiRecordInfo(fruInfo, multiRecordAreaOffset, raw);
		}
		return fruInfo;
	}

	private static void parseFRUInternalUse(FRUInfo fruInfo,
			int offset, final byte[] data) {

		// Area offsets are in 8-byte units, so an offset of 1 starts reading at byte 8 of data.
		int index = offset * 8;

		byte[] tempBytes;

		// The area length is not read from data. It is the fixed
		// FRU_Internal.fixedInternalAreaSize: the first byte is the version and the remaining size
		// minus one bytes are copied as useData.
		int internalUseAreaSize = FRU_Internal.fixedInternalAreaSize;

		fruInfo.fru.internal.formatVersion = data[index];
		index++;

		tempBytes = new byte[internalUseAreaSize - 1];
		System.arraycopy(data, index, tempBytes, 0, tempBytes.length);
		fruInfo.fru.internal.useData = tempBytes;
	}

	private static void parseFRUChassisInfo(FRUInfo fruInfo,
			int offset, final byte[] data) {
		// Chassis layout is version, area length and chassis type, then the part and serial
		// numbers, each with a type/length prefix; accIndex points at the next unread byte after
		// each step.
		int index = offset * 8;
		int accIndex = index;// accumulate index
		byte[] tempBytes;
		
		fruInfo.fru.chassis.formatVersion = data[accIndex]; accIndex++;
		fruInfo.fru.chassis.length = data[accIndex]; accIndex++;
		fruInfo.fru.chassis.chassisType = data[accIndex]; accIndex++;

		// 2. partnumber
		fruInfo.fru.chassis.partNumberLength = data[accIndex]; accIndex++;
		// Only the low six bits of a type/length byte give the field length, so 0xC7 yields a
		// 7-byte field, while the whole byte is kept in partNumberLength.
		tempBytes = new byte[fruInfo.fru.chassis.partNumberLength & 0x3f];
		System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
		String tempString = new String(tempBytes);
		fruInfo.fru.chassis.partNumber = tempBytes;
		accIndex+=tempBytes.length;
		
		// 3. serial number
		fruInfo.fru.chassis.serialNumberLength = data[accIndex]; accIndex++;
		tempBytes = new byte[fruInfo.fru.chassis.serialNumberLength & 0x3f];
		System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.chassis.serialNumber = tempBytes;
		accIndex+=tempBytes.length;
		
		// 4. Custom chassis information (specific meaning to chassis manufacturer).
		// read until 0xc1
		int customInfoSize = 0;
		// Counts the bytes from accIndex up to the first 0xC1 byte. If 0xC1 comes right away,
		// customChassisInfo is left unset, and the marker itself is never copied.
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte) 0xc1) {
			tempIndex++;
			customInfoSize++;
		}
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.chassis.customChassisInfo = tempBytes;
			accIndex+=tempBytes.length;
		}
	}

	private static void parseFRUBoardInfo(FRUInfo fruInfo,
			int offset, final byte[] data) {

		// Bytes 0 to 5 of the board area (version, length, language and the three
		// manufacturing-time bytes) are read at fixed positions from index; the variable fields
		// start at index + 6.
		int index = offset * 8;
		// 1. format version
		// 2. area length
		// 3. language code
		byte languageCode = data[index + 2]; 
	
		// 4. mfg day/time
		String mfgDataTime = "" + data[index + 3] + ""
				+ data[index + 4] + "" + data[index + 5];
		
		fruInfo.fru.board.formatVersion = data[index];
		fruInfo.fru.board.length = data[index + 1];
		
		fruInfo.fru.board.languageCode = data[index + 2];
		// The three time bytes are stored as read, least significant first, for getMfgDateTime to
		// decode.
		fruInfo.fru.board.mfgDateTime[0] = data[index + 3];
		fruInfo.fru.board.mfgDateTime[1] = data[index + 4];
		fruInfo.fru.board.mfgDateTime[2] = data[index + 5];
		
		byte[] tempBytes;
		
		// 5. board manufacturer template
		tempBytes = new byte[data[index + 6] & 0x3f];// ignore "1" on MSB
		System.arraycopy(data, index + 7, tempBytes, 0, tempBytes.length);
		String tempString = new String(tempBytes);
		fruInfo.fru.board.boardManufacturer = tempBytes;
		// accIndex lands on the next type/length byte. For example, offset 1 gives index 8 and a
		// manufacturer byte 0xC5 at 14; the text then sits at bytes 15 to 19 and accIndex becomes
		// 20.
		int accIndex = index+6+tempBytes.length+1;
		
		// 6. board product name
		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex+1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.board.boardProductName = tempBytes;
		accIndex+=tempBytes.length+1;
		
		// 7. board serial number
		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex+1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.board.boardSerialNumber = tempBytes;
		accIndex+=tempBytes.length+1;

		// 8. board part number
		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex+1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.board.boardPartNumber = tempBytes;
		accIndex+=tempBytes.length+1;
		
		// 9. boardFruFileID
		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex+1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.board.boardFruFileID = tempBytes;
		accIndex+=tempBytes.length+1;
		
		// 10. Custom board information (specific meaning to board manufacturer).
		// read until 0xc1
		int customInfoSize = 0;
		// Same 0xC1 scan as the chassis area, so the bytes before the marker become
		// customBoardInfo.
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte) 0xc1) {
			tempIndex++;
			customInfoSize++;
		}
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.board.customBoardInfo = tempBytes;
			accIndex+=tempBytes.length;
		}
	}

	private static void parseFRUProductInfo(FRUInfo fruInfo,
			int offset, final byte[] data) {

		// The product area follows the board layout except that no time bytes come after the
		// language code, so its variable fields start at index + 3.
		int index = offset * 8;
		byte languageCode = data[index + 2];
		
		fruInfo.fru.product.formatVersion = data[index];
		fruInfo.fru.product.length = data[index + 1];
		fruInfo.fru.product.languageCode = data[index + 2];
		
		byte[] 	tempBytes;
		
		tempBytes =  new byte[data[index + 3] & 0x3f];
		System.arraycopy(data, index + 4, tempBytes, 0, tempBytes.length);
		String tempString = new String(tempBytes);
		fruInfo.fru.product.productManufacturerName = tempBytes;
		// For example, a manufacturer byte 0xC4 at index + 3 puts the name at index + 4 through
		// index + 7 and moves accIndex to index + 8.
		int accIndex = index + 3 + tempBytes.length + 1;

		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.productName = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;

		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.productPartModelNumber = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;

		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.productVersion = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;

		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.productSerialNumber = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;

		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.assetTag = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;
		
		tempBytes = new byte[data[accIndex] & 0x3f];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		tempString = new String(tempBytes);
		fruInfo.fru.product.fruFileID = tempBytes;
		accIndex = accIndex + tempBytes.length + 1;

		// 10. Custom product information (specific meaning to product manufacturer).
		// read until 0xc1
		int customInfoSize = 0;
		// Scans for 0xC1 once more; the custom product bytes exclude the marker.
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte) 0xc1) {
			tempIndex++;
			customInfoSize++;
		}
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.product.customProductInfo = tempBytes;
			accIndex+=tempBytes.length;
		}
	}

	private static void parseMultiRecordInfo(FRUInfo fruInfo,
			int offset, final byte[] data) {

		// Records are read back to back from index. Each has a five-byte header (type, flag,
		// length, record checksum, header checksum) followed by recordLength data bytes. The
		// checksums are stored, not verified.
		int index = offset * 8;
		int accIndex = index;
		boolean hasNextRecord = true;
		do {
			FRU_MultiRecordData multiRecordData = new FRU_MultiRecordData();

			multiRecordData.recordTypeID = data[accIndex];
			accIndex++;

			multiRecordData.flag = data[accIndex];
			accIndex++;

			multiRecordData.recordLength = data[accIndex];
			accIndex++;

			multiRecordData.recordChecksum = data[accIndex];
			accIndex++;

			multiRecordData.headerChecksum = data[accIndex];
			accIndex++;

			// for blank record, it is fill with 0xff, which convert to -1 in java. so return it as if no more record.
			if (multiRecordData.recordLength == -1 || multiRecordData.recordLength < 0) {
				return;
			}else {
				// Only lengths 0 to 127 reach this point, because the signed check above also
				// stops at any length byte of 0x80 or above. A record that stops parsing is not
				// added to the list.
				multiRecordData.data = new byte[multiRecordData.recordLength];
			}
			
			System.arraycopy(data, accIndex, multiRecordData.data, 0,
					multiRecordData.recordLength);
			accIndex += multiRecordData.recordLength;

			// Bit 7 of the flag byte marks the last record. A flag of 0x82 ends the loop after
			// this record is added, while 0x02 reads another header straight after this record's
			// data.
			if ((byte) (multiRecordData.flag & 0x80) == (byte) 0x80) {
				hasNextRecord = false;// no more record
			}

			fruInfo.fru.multiRecord.multiRecordData.add(multiRecordData);
		} while (hasNextRecord);
	}

	@Override
	public String toString() {
		return toReadableString();
	}

	/**
	 * The internal, chassis and multi-record sections print only when their presence flags are
	 * set. The board and product lines are printed from the fru object whatever their flags say.
	 * Custom areas are shown as hex, and only when they are non-empty.
	 */
	public String toReadableString() {
		StringBuffer sb = new StringBuffer();

		if (fru.isInternalExist) {
			sb.append("Internal Use Area         = " + ByteUtility.bytesToHex(fru.internal.useData) + "\n");
		}

		if (fru.isChassisExist) {
			sb.append("Chassis Type (CT)              = "
							+ fru.chassis.getChassisTypeDesc() + " ("
							+ ByteUtility.byteToHex(fru.chassis.chassisType) + "h)\n");
			sb.append("Chassis Part Number (CP)       = " + new String(fru.chassis.partNumber) + "\n");
			sb.append("Chassis Serial Number (CS)     = " + new String(fru.chassis.serialNumber) + "\n");

			if (fru.chassis.customChassisInfo != null && fru.chassis.customChassisInfo.length != 0) {
				sb.append("Chassis custom Info            = " + ByteUtility.bytesToHex(fru.chassis.customChassisInfo) + "\n");
			}
		}

		sb.append("Board mfg. Date/Time (BDT)     = "
						+ new String(getMfgDateTime(fru.board.mfgDateTime)) + "\n");
		sb.append("Board Manufacturer Name (BM)   = " + new String(fru.board.boardManufacturer) + "\n");
		sb.append("Board Product Name (BPN)       = " + new String(fru.board.boardProductName) + "\n");
		sb.append("Board Serial Number (BS)       = " + new String(fru.board.boardSerialNumber) + "\n");
		sb.append("Board Part Number (BP)         = " + new String(fru.board.boardPartNumber) + "\n");
		sb.append("Board FRU File ID              = " + new String(fru.board.boardFruFileID) + "\n");

		if (fru.board.customBoardInfo != null && fru.board.customBoardInfo.length != 0) {
			sb.append("Board custom Info              = " + ByteUtility.bytesToHex(fru.board.customBoardInfo) + "\n");
		}

		sb.append("Product Manufacturer Name (PM) = "
						+ new String(fru.product.productManufacturerName) + "\n");
		sb.append("Product Name (PN)              = " + new String(fru.product.productName) + "\n");
		sb.append("Product PartModel Number (PPM) = " + new String(fru.product.productPartModelNumber) + "\n");
		sb.append("Product Version (PV)           = " + new String(fru.product.productVersion) + "\n");
		sb.append("Product Serial Number (PS)     = " + new String(fru.product.productSerialNumber) + "\n");
		sb.append("Product Asset Tag (PAT)        = " + new String(fru.product.assetTag) + "\n");
		sb.append("Product FRU File ID            = " + new String(fru.product.fruFileID) + "\n");

		if (fru.product.customProductInfo != null && fru.product.customProductInfo.length != 0) { 
			sb.append("Product custom Info            = " + ByteUtility.bytesToHex(fru.product.customProductInfo) + "\n");
		}
		
		if (fru.isMultiRecordExist) {
			sb.append(fru.multiRecord.toString());
		}
		
		return sb.toString();
	}

	/**
	 * Gives the same output as toReadableString except for the board custom bytes, which are shown
	 * as text labelled board version after dropping their first byte. For example, four custom
	 * bytes print as a three-character string.
	 */
	public String toReadableStringForFRU1() {

		StringBuffer sb = new StringBuffer();

		if (fru.isInternalExist) {
			sb.append("Internal Use Area         = " + ByteUtility.bytesToHex(fru.internal.useData) + "\n");
		}

		if (fru.isChassisExist) {
			sb.append("Chassis Type (CT)              = "
							+ fru.chassis.getChassisTypeDesc() + " ("
							+ ByteUtility.byteToHex(fru.chassis.chassisType) + "h)\n");
			sb.append("Chassis Part Number (CP)       = " + new String(fru.chassis.partNumber) + "\n");
			sb.append("Chassis Serial Number (CS)     = " + new String(fru.chassis.serialNumber) + "\n");

			if (fru.chassis.customChassisInfo != null && fru.chassis.customChassisInfo.length != 0) {
				sb.append("Chassis custom Info            = " + ByteUtility.bytesToHex(fru.chassis.customChassisInfo) + "\n");
			}
		}

		sb.append("Board mfg. Date/Time (BDT)     = "
						+ new String(getMfgDateTime(fru.board.mfgDateTime)) + "\n");
		sb.append("Board Manufacturer Name (BM)   = " + new String(fru.board.boardManufacturer)+ "\n");
		sb.append("Board Product Name (BPN)       = " + new String(fru.board.boardProductName) + "\n");
		sb.append("Board Serial Number (BS)       = " + new String(fru.board.boardSerialNumber) + "\n");
		sb.append("Board Part Number (BP)         = " + new String(fru.board.boardPartNumber) + "\n");
		sb.append("Board FRU File ID              = " + new String(fru.board.boardFruFileID) + "\n");

		if (fru.board.customBoardInfo != null && fru.board.customBoardInfo.length != 0) {
			byte[] tempBytes =  new byte[fru.board.customBoardInfo.length - 1];
			System.arraycopy(fru.board.customBoardInfo, 1, tempBytes, 0, tempBytes.length);
			sb.append("Board version (BV)             = " + new String(tempBytes) + "\n");
		}

		sb.append("Product Manufacturer Name (PM) = "
						+ new String(fru.product.productManufacturerName) + "\n");
		sb.append("Product Name (PN)              = " + new String(fru.product.productName) + "\n");
		sb.append("Product PartModel Number (PPM) = " + new String(fru.product.productPartModelNumber) + "\n");
		sb.append("Product Version (PV)           = " + new String(fru.product.productVersion) + "\n");
		sb.append("Product Serial Number (PS)     = " + new String(fru.product.productSerialNumber) + "\n");
		sb.append("Product Asset Tag (PAT)        = " + new String(fru.product.assetTag) + "\n");
		sb.append("Product FRU File ID            = " + new String(fru.product.fruFileID) + "\n");
		
		if (fru.product.customProductInfo != null && fru.product.customProductInfo.length != 0) { 
			sb.append("Product custom Info            = " + ByteUtility.bytesToHex(fru.product.customProductInfo) + "\n");
		}
		
		if (fru.isMultiRecordExist) {
			sb.append(fru.multiRecord.toString());
		}
		
		return sb.toString();
	}
	
	/**
	 * Reads the three bytes as an unsigned little-endian count of minutes since 1996-01-01 00:00
	 * in the default time zone, and appends the raw bytes in hex after the formatted date.
	 */
	private static String getMfgDateTime(byte[] mfgDateTime) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// cal.set below leaves the millisecond field at the current time's value, which the
		// seconds-only pattern does not display.
		Calendar cal = Calendar.getInstance();

		/* Epoch in 1996 */
		cal.set(1996, 0, 1, 0, 0, 0);

		// Masking each byte with 0xff lets negative Java bytes count as 0 to 255. For example,
		// bytes 3C 00 00 give 60 minutes and so 1996/01/01 01:00:00. The largest value, FF FF FF,
		// is 16777215 minutes, which fits in an int before it is widened.
		long timeValue = ((mfgDateTime[2] & 0xff) << 16) + ((mfgDateTime[1] & 0xff) << 8) + (mfgDateTime[0] & 0xff);

		// Because timeValue is a long, converting to milliseconds cannot overflow: 16777215
		// minutes is about 1.0e12 ms.
		timeValue = timeValue * 60 * 1000;

		cal.setTimeInMillis(cal.getTimeInMillis() + timeValue);

		return sdf.format(cal.getTime()) + " (" + ByteUtility.byteToHex(mfgDateTime[0])
				+ " " + ByteUtility.byteToHex(mfgDateTime[1]) + " " + ByteUtility.byteToHex(mfgDateTime[2]) + ")";
	}

	/**
	 * Prints the date for the largest three-byte value, FF FF FF, which lands about 31.9 years
	 * after the 1996 epoch.
	 */
	public static void main(String[] args) {
		byte[] b = new byte[3];
		b[0] = (byte) 0xff;
		b[1] = (byte) 0xff;
		b[2] = (byte) 0xff;
		String s = getMfgDateTime(b);

		System.out.println("s =" + s);

	}
	
}
