/*
 * Moves a configuration blob to and from a management controller over an IPMIInterface, using
 * chunked OEM command sequences, and can ask the controller to sync that configuration. Backup and
 * restore each run in a fixed order. A start command returns a two-byte reservation ID and a chunk
 * size, chunk commands carry that ID with an offset, and a finish command closes the sequence with
 * the same ID. The reservation ID, chunk size, total size, CRC and restore data live in fields
 * that each start call overwrites, so interleaving two sequences on one instance would mix their
 * state. A separate pair of helpers XORs data with xorKey and leaves the last four bytes
 * untouched.
 */
package com.velvera.ipmi;

class KIRAConfiguration {
	/**
	 * Transport for every command; each helper treats a null reply from send as a failure and
	 * throws.
	 */
	IPMIInterface ipmiInterface;
	/**
	 * Filled by whichever start command ran last, then copied into every chunk and finish request
	 * of that sequence.
	 */
	private byte[] reservationID = new byte[2];
	/**
	 * Holds the four CRC bytes reported by the controller at backup start, or the array passed to
	 * restoreConfiguration; the restore start request sends it unchanged.
	 */
	private byte[] configCRC = new byte[4];
	private byte[] configData;
	/**
	 * Largest number of bytes moved per chunk command; the start replies set it, and it must be
	 * positive for the transfer loops to advance.
	 */
	private int chunkSize = 0;
	private int configSize = 0;

	/**
	 * Returns the stored array itself, so changes made by the caller alter this object's CRC
	 * bytes.
	 */
	public byte[] getconfigCRC() {
		return configCRC;
	}

	public int getConfigSize() {
		return configSize;
	}

	KIRAConfiguration(IPMIInterface ipmiInterface) {
		this.ipmiInterface = ipmiInterface;
	}

	/**
	 * Begins a backup and parses the reply. Bytes 0-1 are the reservation ID, bytes 2-5 the total
	 * size and bytes 10-13 the chunk size, both read least significant byte first, and bytes 6-9
	 * the CRC, copied raw. A nonzero completion code becomes an IPMIException with that code's
	 * text.
	 */
	private IPMIMessage startConfigurationBackupCommand() throws IPMIException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[0];
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x60, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call start configuration bakcup command failed");
		}
		if(resMessage.completionCode==0)
		{
			System.arraycopy(resMessage.data, 0, reservationID, 0, 2);
			
			byte[] configBytes = new byte[4];
			System.arraycopy(resMessage.data, 2, configBytes, 0, 4);
			this.configSize = ByteUtility.fourBytesToIntByLSBFirst(configBytes);
			
			System.arraycopy(resMessage.data, 6, configCRC, 0, 4);
			
			byte[] chunkBytes = new byte[4];
			System.arraycopy(resMessage.data, 10, chunkBytes, 0, 4);
			this.chunkSize = ByteUtility.fourBytesToIntByLSBFirst(chunkBytes);
			
			// Caps each chunk at 950 bytes; for example, a reported chunk size of 4096 becomes
			// 950.
			if(this.chunkSize > 950){
				this.chunkSize = 950;
			}
			
			// These checks run only when assertions are enabled; otherwise a zero size or chunk
			// passes through.
			assert (this.configSize > 0);
			assert (this.chunkSize > 0);
			
			return resMessage;
		}
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Requests size bytes starting at offset. The request is the reservation ID followed by offset
	 * and size, each written as four bytes by intTo4Bytes, and the chunk is read from the start of
	 * the reply data.
	 */
	private IPMIMessage backupConfigurationCommand(int offset, int size) throws IPMIException {
		byte [] data = new byte[10];
		System.arraycopy(this.reservationID, 0, data, 0, 2);
		ByteUtility.intTo4Bytes(data, 2, offset);
		ByteUtility.intTo4Bytes(data, 6, size);
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x61, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call backup configuration command failed");
		}
		if(resMessage.completionCode ==0)
		{
			return resMessage;
		}
			
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Closes the backup by sending only the reservation ID as request data.
	 */
	private IPMIMessage finishConfigurationBackupCommand(byte [] reservationID) throws IPMIException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x62, reservationID);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call finish configuration backup command failed");
		}
		if(resMessage.completionCode ==0)
		{
			return resMessage;
		}
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Runs start, then chunk reads until configSize bytes are copied, then finish, and returns the
	 * assembled bytes; if any step throws, finish is not sent. Example: a size of 2000 with a
	 * chunk size of 950 reads 950 bytes at offset 0, 950 at 950, then 100 at 1900.
	 */
	public byte[] backupConfiguration() throws IPMIException {
		byte[] configuration = null;
		IPMIMessage resMessage = this.startConfigurationBackupCommand();
		configuration = new byte[this.configSize];
		int offset = 0, chunk = 0;
		while (offset < this.configSize) {
			chunk = this.chunkSize;
			// The final chunk shrinks to the bytes left, so the copy never runs past the end of
			// configuration.
			if ( chunk > (this.configSize - offset) ) {
				chunk = this.configSize - offset;
			}
			resMessage = backupConfigurationCommand(offset, chunk);
			System.arraycopy(resMessage.data, 0, configuration, offset, chunk);
			offset += chunk;
		}
		this.finishConfigurationBackupCommand(this.reservationID);
		return configuration;
	}

	/**
	 * Opens a restore by sending the total size as four bytes followed by the four CRC bytes, so
	 * configSize and configCRC must already be set. The reply carries a new reservation ID in
	 * bytes 0-1 and a chunk size in bytes 2-5, least significant byte first, capped at 950.
	 */
	private IPMIMessage startConfigurationRestoreCommand()  throws IPMIException{
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte [] data = new byte[8];
		ByteUtility.intTo4Bytes(data, 0, this.configSize);
		System.arraycopy(this.configCRC, 0, data, 4, 4);
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x63, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call start configuration restore failed");
		}
		if(resMessage.completionCode==0)
		{
			System.arraycopy(resMessage.data, 0, this.reservationID, 0, 2);
			
			byte[] chunkBytes = new byte[4];
			System.arraycopy(resMessage.data, 2, chunkBytes, 0, 4);
			this.chunkSize = ByteUtility.fourBytesToIntByLSBFirst(chunkBytes);
			
			if(this.chunkSize > 950){
				this.chunkSize = 950;
			}
			assert (this.chunkSize > 0);
			return resMessage;
		}
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Sends one chunk made of the reservation ID, the offset as four bytes, then size bytes of
	 * configData from that offset, so the request is 6 + size bytes long, at most 956 under the
	 * cap.
	 */
	private IPMIMessage restoreConfigurationCommand(int offset, int size) throws IPMIException {
		byte [] data = new byte[6 + size];
		System.arraycopy(this.reservationID, 0, data, 0, 2);
		ByteUtility.intTo4Bytes(data, 2, offset);
		System.arraycopy(this.configData, offset, data, 6, size);
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x64, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call restore configuration command failed");
		}
		if(resMessage.completionCode==0)
			{return resMessage;}
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Ends the restore with the reservation ID, a byte of 1 or 0 for crcCheck, and restoreOption;
	 * completion code 0x82 is reported as a CRC error before the generic code text is tried.
	 */
	private IPMIMessage finishConfigurationRestoreCommand(byte [] reservationID, boolean crcCheck, byte restoreOption) throws IPMIException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		
		byte [] data = new byte[4];
		System.arraycopy(reservationID, 0, data, 0, 2);
		data[2] = 0;
		if (crcCheck) data[2] = 1;
		data[3] = restoreOption;
		
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x65, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage == null) {
			throw new IPMIException("Call finish configuration restore command failed");
		}
		if(resMessage.completionCode==(byte) 0x82)
		{
			throw new IPMIException("CRC error");
		}
		if(resMessage.completionCode ==0)
			{return resMessage;}
		throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
	}

	/**
	 * Stores the caller's arrays and length first, because the start and chunk commands read them
	 * from fields, then writes configData in chunkSize pieces and finishes; any failing step
	 * surfaces as an IPMIException.
	 */
	public boolean restoreConfiguration(byte[] configData, byte[] configCRC, boolean crcCheck, byte restoreOption) throws IPMIException {
		this.configData = configData;
		this.configCRC = configCRC;
		this.configSize = configData.length;
		IPMIMessage resMessage = startConfigurationRestoreCommand();
		int offset = 0, chunk = 0;
		while (offset < this.configSize) {
			chunk = this.chunkSize;
			if(chunk > (this.configSize - offset) ) {
				chunk = this.configSize - offset;
			}
			resMessage = restoreConfigurationCommand(offset, chunk);
			offset += chunk;
		}
		resMessage = finishConfigurationRestoreCommand(this.reservationID, crcCheck, restoreOption);
		if(resMessage.completionCode == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Asks the controller to begin a configuration sync; this helper and
	 * isSyncConfigurationFinishCommand send the same command and differ only in their single data
	 * byte.
	 */
	private IPMIMessage syncConfigurationCommand() throws IPMIException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte [] data = new byte[1];
		data[0] = 0x16;
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x34, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		if (resMessage != null) {
			if(resMessage.completionCode==0)
				{return resMessage;}
			throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		}else{
			throw new IPMIException("Call sync Configuration command failed");
		}
		
	}
	
	private IPMIMessage isSyncConfigurationFinishCommand() throws IPMIException {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte [] data = new byte[1];
		data[0] = 0x17;
		ipmiMessage.setCommandAndData((byte) 0xC0,
				(byte) 0x34, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		
		if (resMessage != null) {
			if(resMessage.completionCode==0)
				{return resMessage;}
			throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		}else{
			throw new IPMIException("Call isSyncConfigurationFinishCommand failed");
		}
		
	}
	
	/**
	 * Starts a sync, waits ten seconds, then checks the finish status once without polling again;
	 * an interrupt only shortens the wait.
	 */
	public boolean syncCMMConfiguration() throws IPMIException {
		
		IPMIMessage resMessage = syncConfigurationCommand();
		if(resMessage != null && resMessage.completionCode == 0){
			try {
				Thread.sleep(10*1000);
			} catch (InterruptedException e) {
			}
			return isSyncCMMConfigurationFinish();
		}else{
			return false;
		}
	}
	
	/**
	 * 
	 * @return 
	 * 00h: success (syncing is finished)
	 * 10h: no running yet (still syncing)
	 * 01h: slave check crc error
	 * 02h: slave write file error
	 * 03h: slave create file error
	 * 04h: slave reserv check error
	 * @throws IPMIException
	 */
	public boolean isSyncCMMConfigurationFinish() throws IPMIException {
		IPMIMessage resMessage = isSyncConfigurationFinishCommand();
		if(resMessage != null){
			// A zero completion code means the sync has finished, and the method returns true.
			switch(resMessage.completionCode){
			case 00:return true;
			case 01:throw new IPMIException("slave check crc error");
			case 02:throw new IPMIException("slave write file error");
			case 03:throw new IPMIException("slave create file error");
			case 04:throw new IPMIException("slave reserv check error");
			case 0x10:return false;
			}
		}
		
		return false;
	}
	
	// 64-byte XOR key (placeholder)
	byte xorKey[] = new byte[64];
	/**
	 * XORs each byte with xorKey, stepping through the key alongside the data, and copies the last
	 * four input bytes unchanged; for a 10-byte input, bytes 6 to 9 pass through as is. The input
	 * array is left unmodified.
	 */
	public byte []encrypt(byte data[]){
		int i = 0,j = 0;
		byte encData[] = new byte[data.length];
		for( ;i < data.length; i++ ,j++){
			encData[i] = (byte)(data[i] ^ xorKey[j]);
			if(j == 63){
				j = 0;
			}
			if(i >= data.length - 4){
				encData[i] = data[i];
			}
		}
		return encData;
	}
	
	/**
	 * Mirrors encrypt step for step with the same key positions, so applying it to encrypt's
	 * output returns the original bytes.
	 */
	public byte[] decrypt(byte data[]){
		int i = 0,j = 0;
		byte decData[] = new byte[data.length];
		for( ;i < data.length; i++ , j++){
			decData[i] =  (byte)(data[i] ^ xorKey[j]);
			if(j == 63){
				j = 0;
			}
			if(i >= data.length - 4){
				decData[i] = data[i];
			}
		}
		return decData;
	}
}
