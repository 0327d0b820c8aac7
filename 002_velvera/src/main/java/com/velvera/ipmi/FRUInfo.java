package com.velvera.ipmi;

/**
 * FRU information.
 */
public class FRUInfo {
	/**
	 * FRU information.
	 */
	public FRU fru = new FRU();
	
	/**
	 * From raw data.
	 * 0: common header format version
	 * 1-5: area offsets (in multiples of 8 bytes)
	 * @param raw The whole FRU information raw data.
	 * @return FRU information, or null if the common header version is not supported
	 *         or the raw data is shorter than the areas it describes.
	 */
	public static FRUInfo fromRaw(byte[] raw) {
		FRUInfo fruInfo = new FRUInfo();

		if (raw == null || raw.length < 6) {
			return null;
		}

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
		
		if (commonHeaderVersion != (byte)0x01) {
			return null;
		}

		try {
			if (internalUseAreaOffset != (byte)0x00) {
				fruInfo.fru.isInternalExist = true;
				parseFRUInternalUse(fruInfo, internalUseAreaOffset & 0xFF, raw);
			}
			
			if (chassisInfoAreaOffset != (byte)0x00) {
				fruInfo.fru.isChassisExist = true;
				parseFRUChassisInfo(fruInfo, chassisInfoAreaOffset & 0xFF, raw);
			}
			
			if (boardInfoAreaOffset != (byte)0x00) {
				fruInfo.fru.isBoardExist = true;
				parseFRUBoardInfo(fruInfo, boardInfoAreaOffset & 0xFF, raw);
			}
			
			if (productInfoAreaOffset != (byte)0x00) {
				fruInfo.fru.isProductExist = true;
				parseFRUProductInfo(fruInfo, productInfoAreaOffset & 0xFF, raw);
			}
			
			if (multiRecordAreaOffset != (byte)0x00) {
				fruInfo.fru.isMultiRecordExist = true;
				parseMultiRecordInfo(fruInfo, multiRecordAreaOffset & 0xFF, raw);
			}
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		
		return fruInfo;
	}
	
	private static void parseFRUInternalUse(FRUInfo fruInfo, int offset, byte[] data) {
		
		int index = offset * 8; //Offset of the first area
		int internalUseAreaSize = FRU_Internal.fixedInternalAreaSize; //Fixed size of the internal use area

		fruInfo.fru.internal.formatVersion = data[index++];
		byte[] tempBytes = new byte[internalUseAreaSize - 1];
		System.arraycopy(data, index, tempBytes, 0, tempBytes.length);
		fruInfo.fru.internal.useData = tempBytes;
	}
	
	/**
	 * Parse the fru chassis info from the raw data.
	 * @param fruInfo
	 * @param offset The offset to the beginning of the data picked from the common header.
	 * @param data The whole FRU information raw data.
	 */
	private static void parseFRUChassisInfo(FRUInfo fruInfo, int offset, byte[] data) {
		
		int index = offset * 8; //Offset of the first area	
		int accIndex = index; 

		fruInfo.fru.chassis.formatVersion = data[accIndex++];
		fruInfo.fru.chassis.length = data[accIndex++];
		fruInfo.fru.chassis.chassisType = data[accIndex++];
		
		fruInfo.fru.chassis.partNumberLength = data[accIndex++];
		byte[] tempBytes = new byte[fruInfo.fru.chassis.partNumberLength & 0x3F];
		System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
		String result = new String(tempBytes);
		fruInfo.fru.chassis.partNumber = tempBytes;
		accIndex += tempBytes.length;
		
		fruInfo.fru.chassis.serialNumberLength = data[accIndex++];
		tempBytes = new byte[fruInfo.fru.chassis.serialNumberLength & 0x3F];
		System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.chassis.serialNumber = tempBytes;
		accIndex += tempBytes.length;
		
		int customInfoSize = 0;
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte)0xC1) {
			tempIndex++;
			customInfoSize++;
		}
		
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.chassis.customChassisInfo = tempBytes;
			accIndex += tempBytes.length;
		}
	}
	
	/**
	 * Parse the fru board info from the raw data.
	 * @param fruInfo
	 * @param offset The offset to the beginning of the data picked from the common header.
	 * @param data The whole FRU information raw data.
	 */
	private static void parseFRUBoardInfo(FRUInfo fruInfo, int offset, byte[] data) {
		
		int index = offset * 8; //Offset of the first area	

		byte languageCode = data[index + 2];
		String mfgDataTime = "" + data[index+3] + "" + data[index+4] + "" + data[index+5];
		
		fruInfo.fru.board.formatVersion = data[index];
		fruInfo.fru.board.length = data[index + 1];
		fruInfo.fru.board.languageCode = data[index + 2];
		fruInfo.fru.board.mfgDateTime[0] = data[index + 3];
		fruInfo.fru.board.mfgDateTime[1] = data[index + 4];
		fruInfo.fru.board.mfgDateTime[2] = data[index + 5];
		
		//Board Manufacturer
		byte[] tempBytes = new byte[data[index + 6] & 0x3F];
		System.arraycopy(data, index + 7, tempBytes, 0, tempBytes.length);
		
		String result = new String(tempBytes);
		fruInfo.fru.board.boardManufacturer = tempBytes;
		//Skip type/length byte + Board Manufacturer to the Board Product Name index
		int accIndex = index + 6 + tempBytes.length + 1;
		
		//Board Product Name
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.board.boardProductName = tempBytes;
		//Skip type/length byte + Board Product Name to the Board Serial Number index
		accIndex += (tempBytes.length + 1);
		
		//Board Serial Number
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.board.boardSerialNumber = tempBytes;
		//Skip type/length byte + Board Serial Number to the Board Part Number index
		accIndex += (tempBytes.length + 1);
		
		//Board Part Number
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.board.boardPartNumber = tempBytes;
		//Skip type/length byte + Board Part Number to the Board FRU File ID index
		accIndex += (tempBytes.length + 1);
		
		//Board FRU File ID
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.board.boardFruFileID = tempBytes;
		//Skip type/length byte + Board FRU File ID to the custom info index
		accIndex += (tempBytes.length + 1);
		
		int customInfoSize = 0;
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte)0xC1) {
			tempIndex++;
			customInfoSize++;
		}
		
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.board.customBoardInfo = tempBytes;
			accIndex += tempBytes.length;
		}
	}
	
	/**
	 * Parse the fru product info from the raw data.
	 * @param fruInfo
	 * @param offset The offset to the beginning of the data picked from the common header.
	 * @param data The whole FRU information raw data.
	 */
	private static void parseFRUProductInfo(FRUInfo fruInfo, int offset, byte[] data) {
		
		int index = offset * 8; //Offset of the first area	
		int accIndex = index; 

		byte languageCode = data[index + 2];
		
		fruInfo.fru.product.formatVersion = data[index];
		fruInfo.fru.product.length = data[index + 1];
		fruInfo.fru.product.languageCode = data[index + 2];
		
		//Product manufacturer name
		byte[] tempBytes = new byte[data[index + 3] & 0x3F];
		System.arraycopy(data, index + 4, tempBytes, 0, tempBytes.length);
		
		String result = new String(tempBytes);
		fruInfo.fru.product.productManufacturerName = tempBytes;
		//Skip type/length byte + Product manufacturer name to the Product Name index
		accIndex = accIndex + 3 + tempBytes.length + 1;
		
		//Product Name
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.productName = tempBytes;
		//Skip type/length byte + Product Name to the Product Part/Model Number index
		accIndex += (tempBytes.length + 1);
		
		//Product Part/Model Number
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.productPartModelNumber = tempBytes;
		//Skip type/length byte + Product Part/Model Number to the Product Version index
		accIndex += (tempBytes.length + 1);
		
		//Product Version
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.productVersion = tempBytes;
		//Skip type/length byte + Product Version to the Product Serial Number index
		accIndex += (tempBytes.length + 1);
		
		//Product Serial Number
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.productSerialNumber = tempBytes;
		//Skip type/length byte + Product Serial Number to the Product Asset Tag index
		accIndex += (tempBytes.length + 1);
		
		//Product Asset Tag
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.assetTag = tempBytes;
		//Skip type/length byte + Product Asset Tag to the Product FRU File ID index
		accIndex += (tempBytes.length + 1);
		
		//Product FRU File ID
		tempBytes = new byte[data[accIndex] & 0x3F];
		System.arraycopy(data, accIndex + 1, tempBytes, 0, tempBytes.length);
		result = new String(tempBytes);
		fruInfo.fru.product.fruFileID = tempBytes;
		//Skip type/length byte + Product FRU File ID to the custom info index
		accIndex += (tempBytes.length + 1);
		
		int customInfoSize = 0;
		int tempIndex = accIndex;
		while (data[tempIndex] != (byte)0xC1) {
			tempIndex++;
			customInfoSize++;
		}
		
		if (customInfoSize > 0) {
			tempBytes = new byte[customInfoSize];
			System.arraycopy(data, accIndex, tempBytes, 0, tempBytes.length);
			fruInfo.fru.product.customProductInfo = tempBytes;
			accIndex += tempBytes.length;
		}
	}
	
	/**
	 * Parse the FRU multi record info from the raw data.
	 * @param fruInfo
	 * @param offset The offset to the beginning of the data picked from the common header.
	 * @param data The whole FRU information raw data.
	 */
	private static void parseMultiRecordInfo(FRUInfo fruInfo, int offset, byte[] data) {
		
		int index = offset * 8; //Offset of the first area	
		int accIndex = index; 
		boolean hasNextRecord = true;
		
		do {
			FRU_MultiRecordData multiRecordData = new FRU_MultiRecordData();
			multiRecordData.recordTypeID = data[accIndex++];
			multiRecordData.flag = data[accIndex++];
			multiRecordData.recordLength = data[accIndex++];
			multiRecordData.recordChecksum = data[accIndex++];
			multiRecordData.headerChecksum = data[accIndex++];
			multiRecordData.data = new byte[multiRecordData.recordLength & 0xFF];
			System.arraycopy(data, accIndex, multiRecordData.data, 0, multiRecordData.data.length);	
			accIndex += multiRecordData.data.length;
			
			if ((byte)((byte)(multiRecordData.flag & 0xFF) & 0x80) == (byte)0x80) { //End of multi record list
				hasNextRecord = false;
			}
			fruInfo.fru.multiRecord.multiRecordData.add(multiRecordData);
		} while (hasNextRecord);	
	}
	
	@Override
	public String toString() {
		return toReadableString();
	}
	
	/**
	 * FRU information as a readable string.
	 * @return Readable string.
	 */
	public String toReadableString() {
		
		StringBuffer sb = new StringBuffer();
		if (fru.isInternalExist) {
			sb.append("Internal Use Area         = " + ByteUtility.bytesToHex(fru.internal.useData) + "\n");
		}
		sb.append("Chassis Type              = " + fru.chassis.getChassisTypeDesc() + " (" + ByteUtility.byteToHex(fru.chassis.chassisType) + "h)\n");
		sb.append("Chassis Part Number       = " + new String(fru.chassis.partNumber) + "\n");
		sb.append("Chassis Serial Number     = " + new String(fru.chassis.serialNumber) + "\n");
		if ((fru.chassis.customChassisInfo != null) && (fru.chassis.customChassisInfo.length != 0)) { //Display this field only when it exists.
			sb.append("Chassis custom Info       = " + ByteUtility.bytesToHex(fru.chassis.customChassisInfo) + "\n");
		}
		sb.append("Board Manufacturer Name   = " + new String(fru.board.boardManufacturer) + "\n");
		sb.append("Board Product Name        = " + new String(fru.board.boardProductName) + "\n");
		sb.append("Board Serial Number       = " + new String(fru.board.boardSerialNumber) + "\n");
		sb.append("Board Part Number         = " + new String(fru.board.boardPartNumber) + "\n");
		sb.append("Board FRU File ID         = " + new String(fru.board.boardFruFileID) + "\n");
		if ((fru.board.customBoardInfo != null) && (fru.board.customBoardInfo.length != 0)) { //Display this field only when it exists.
			sb.append("Board custom Info         = " + ByteUtility.bytesToHex(fru.board.customBoardInfo) + "\n");
		}
		sb.append("Product Manufacturer Name = " + new String(fru.product.productManufacturerName) + "\n");
		sb.append("Product Name              = " + new String(fru.product.productName) + "\n");
		sb.append("Product PartModel Number  = " + new String(fru.product.productPartModelNumber) + "\n");
		sb.append("Product Version           = " + new String(fru.product.productVersion) + "\n");
		sb.append("Product Serial Number     = " + new String(fru.product.productSerialNumber) + "\n");
		sb.append("Product Asset Tag         = " + new String(fru.product.assetTag) + "\n");
		sb.append("Product FRU File ID       = " + new String(fru.product.fruFileID) + "\n");
		if ((fru.product.customProductInfo != null) && (fru.product.customProductInfo.length != 0)) { //Display this field only when it exists.
			sb.append("Product custom Info       = " + ByteUtility.bytesToHex(fru.product.customProductInfo) + "\n");
		}
		if (fru.isMultiRecordExist) {
			sb.append(fru.multiRecord.toString());
		}
		return sb.toString();
	}
	
}
