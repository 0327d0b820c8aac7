/*
 * Builds SDR repository and sensor-reading requests and sends them through the inherited
 * ipmiInterface, then turns the replies into records, flags or readings. The methods named
 * ...Command fill a data array, pass it with two command bytes to setCommandAndData, and return
 * whatever send returns, which may be null. Higher-level methods first obtain a reservation ID
 * through ReserveSDR and then walk the repository: each Get SDR reply starts with the ID of the
 * following record, which becomes the next request's record ID. Failures are either posted to
 * MessageCenter and signalled by null, false or -1, or thrown as IPMIException or IOException,
 * depending on the method. The static main variants log in to a fixed host, run one of these walks
 * and print the results.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;
import com.velvera.ipmi.loc.TagLocSDR;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class IPMISDRCommand extends IPMICommand {

	public IPMISDRCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Guards every direct index into a reply's data: it is false when data is null or shorter than
	 * length, so callers can reject a short reply before reading fixed offsets.
	 */
	private static boolean hasData(IPMIMessage message, int length) {
		return message.data != null && message.data.length >= length;
	}

	// Get SDR Repository Info
	public IPMIMessage getSDRRepositoryInfoCommand() {

		IPMIMessage cmdMessage = new IPMIMessage();

		byte[] data = new byte[0];

		// The reply's data array is what SDRInfo.fromRaw later parses, so this request carries no
		// data bytes.
		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x20, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}

	// Delete SDR
	public IPMIMessage deleteSDRCommand(byte[] reservationID, byte[] recordID) {

		IPMIMessage cmdMessage = new IPMIMessage();

		// Layout is two reservation-ID bytes followed by two record-ID bytes; both arrays must
		// hold at least two bytes or arraycopy throws.
		byte[] data = new byte[4];

		System.arraycopy(reservationID, 0, data, 0, 2);

		System.arraycopy(recordID, 0, data, 2, 2);

		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x26, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}

	public IPMIMessage clearSDRCommand(byte[] reservationID, byte cmd) {

		IPMIMessage cmdMessage = new IPMIMessage();

		// Six bytes: the reservation ID, the three ASCII letters C, L, R, and the action byte
		// passed by the caller.
		byte[] data = new byte[6];

		System.arraycopy(reservationID, 0, data, 0, 2);

		data[2] = (byte) 'C';
		data[3] = (byte) 'L';
		data[4] = (byte) 'R';
		// clearSDR sends 0xAA in this position for the first request and 0 for every later polling
		// request.
		data[5] = cmd;

		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x27, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}

	/**
	 * The caller's array is sent unchanged as the request data, so it must already hold a complete
	 * record in the layout the receiver expects.
	 */
	public IPMIMessage addSDRCommand(byte[] data) {

		IPMIMessage cmdMessage = new IPMIMessage();

		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x24, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}

	// Reserve SDR Repository
	public IPMIMessage ReserveSDR() {

		IPMIMessage cmdMessage = new IPMIMessage();

		byte[] data = new byte[0];

		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x22, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}

	// Get SDR entry
	public IPMIMessage getSDRCommand(byte[] reservationID, byte[] recordID, byte offset, byte bytesToRead) {

		IPMIMessage cmdMessage = new IPMIMessage();

		// Request layout: reservation ID at 0 and 1, record ID at 2 and 3, then the byte offset
		// into the record and the number of bytes to return. A zero record ID asks for the first
		// record, which is how the walks below start.
		byte[] data = new byte[6];

		System.arraycopy(reservationID, 0, data, 0, 2);

		System.arraycopy(recordID, 0, data, 2, 2);

		data[4] = offset;

		data[5] = bytesToRead;

		cmdMessage.setCommandAndData((byte) 0x28, (byte) 0x23, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}
	// Get Sensor Reading
	public IPMIMessage getSensorReadingCommand(byte sensorNumber) {

		IPMIMessage cmdMessage = new IPMIMessage();

		// The only request byte is the sensor number; getSensorReading and getFullSensorValue both
		// read the reply.
		byte[] data = new byte[1];

		data[0] = sensorNumber;

		cmdMessage.setCommandAndData((byte) 0x10, (byte) 0x2D, data);

		IPMIMessage resMessage = ipmiInterface.send(cmdMessage);

		return resMessage;

	}	

	/**
	 * Returns parsed repository info only on completion code 0; completion code 0x81 gets its own
	 * message and any other non-zero code is translated by GlobalDefine, and every failure path
	 * returns null.
	 */
	public SDRInfo getSDRRepositoryInfoModal() {

		IPMIMessage resMessage = getSDRRepositoryInfoCommand();
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return SDRInfo.fromRaw(resMessage.data);
			}
			if (resMessage.completionCode == 0x81) {
				MessageCenter.getInstance().put(this, "cannot execute command, SEL erase in progress");
			}else{
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
						
		} else {
			MessageCenter.getInstance().put(this, "Can't execute get SDR repository info");
		}

		return null;

	}

	/**
	 * Returns the raw reply data on success and does no length check, so the walks below copy its
	 * first two bytes as the reservation ID into each later request.
	 */
	public byte[] getSDRReservationID() {

		IPMIMessage resMessage = ReserveSDR();

		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return resMessage.data;
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get Reserve SDR ID");
		}

		return null;

	}

	/**
	 * Starts an erase, then polls once a second for up to 20 rounds. It returns true as soon as a
	 * poll reply's first data byte is 1, false on any non-zero completion code, and false after
	 * the 20th poll if the erase never reported completion, roughly 20 seconds later.
	 */
	public boolean clearSDR() {

		byte[] reservationID = getSDRReservationID();

		byte cmd = (byte) 0xAA;

		IPMIMessage resMessage;

		if (reservationID == null) {

			return false;

		}

		resMessage = clearSDRCommand(reservationID, cmd);

		if (resMessage != null) {

			if (resMessage.completionCode == 0) {

				// poll the erasure status until it reports completion
				for (int i = 0; i < 20; i++) {

					try {

						Thread.sleep(1000);

					} catch (InterruptedException ex) {

						System.out.println(ex.getStackTrace());

					}

					// Every poll asks for a fresh reservation ID instead of reusing the one from
					// the first request.
					reservationID = getSDRReservationID();

					// From now on the action byte is 0, so the request differs from the first one
					// only in this byte.
					cmd = 0;

					resMessage = clearSDRCommand(reservationID, cmd);

					if (resMessage.completionCode != 0) {

						return false;

					}

					if (resMessage.data[0] == 1) {

						return true;
					}

				}

			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
				return false;
			}

		} else {

			MessageCenter.getInstance().put(this, "Can't execute delete SDR");

			return false;

		}

		return false;

	}

	/**
	 * Boolean form of the add: completion code 0 gives true, and any other outcome posts a message
	 * and gives false.
	 */
	public boolean addSDR(byte[] data) {

		IPMIMessage resMessage = addSDRCommand(data);

		if (resMessage != null) {

			if (resMessage.completionCode == 0) {

				return true;
			}

			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));

		} else {

			MessageCenter.getInstance().put(this, "Can't execute delete SDR");

		}

		return false;

	}

	/**
	 * Same request as addSDR, but a failure is thrown as IPMIException, carrying the reply when
	 * there is one, instead of being posted to MessageCenter.
	 */
	public void addSDRRecord(byte[] data) throws IPMIException {

		IPMIMessage resMessage = addSDRCommand(data);

		if (resMessage != null) {

			if (resMessage.completionCode == 0) {

				return;
			}

			throw new IPMIException(resMessage, GlobalDefine.getCompletionCodeString(resMessage.completionCode));

		} else {
			
			throw new IPMIException("Can't execute delete SDR");

		}

	}

	/**
	 * Takes the record ID already packed as two bytes and reserves before deleting; a missing
	 * reservation, a missing reply or a non-zero completion code all end in IPMIException.
	 */
	public void deleteSDRRecord(byte[] recordID) throws IPMIException {

		byte[] recordIDBytes = new byte[2];

		byte[] reservationID = getSDRReservationID();

		if (reservationID == null)
			throw new IPMIException("Failed to get Reservation ID");

		IPMIMessage resMessage = deleteSDRCommand(reservationID, recordID);

		if (resMessage != null) {

			if (resMessage.completionCode == 0) {

				return ;
			}
			
			throw new IPMIException(resMessage,GlobalDefine.getCompletionCodeString(resMessage.completionCode));					

		} else {

			
			throw new IPMIException("Can't execute delete SDR");

		}

	}


	/**
	 * Packs the int record ID into two bytes, reserves, and deletes. The result is true only for
	 * completion code 0, and a failed reservation returns false without posting a message.
	 */
	public boolean deleteSDR(int recordID) {

		byte[] recordIDBytes = new byte[2];

		ByteUtility.intTo2Bytes(recordIDBytes, 0, recordID);
		byte[] reservationID = getSDRReservationID();

		if (reservationID == null)
			return false;

		IPMIMessage resMessage = deleteSDRCommand(reservationID, recordIDBytes);

		if (resMessage != null) {

			if (resMessage.completionCode == 0) {

				return true;
			}
			
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));		
				

		} else {

			
			MessageCenter.getInstance().put(this, "Can't execute delete SDR");

		}

		return false;

	}
	
	/**
	 * Walks up to length records and returns only those whose type byte is 1, parsed by
	 * SDRRecord.fromRaw. Errors do not throw: a missing reply or a short first reply returns the
	 * records gathered so far, a non-zero first completion code is posted and the walk moves on,
	 * and a failed reservation returns null.
	 */
	public ArrayList getSDRs(int length) {

		ArrayList list = new ArrayList();

		byte[] recordID = new byte[2];

		byte[] nextRecordID = new byte[2];

		byte offset = 0;

		byte bytesToRead = 8;

		IPMIMessage resMessage;

		byte[] reservationID;

		byte recordType, recordLength;

		

		for (int i = 0; i < length; i++) {

			// A new reservation is requested for every record rather than once for the whole walk.
			reservationID = getSDRReservationID();

			if (reservationID == null)
				return null;

			// nextRecordID starts as two zero bytes, so the first request asks for record 0;
			// afterwards it holds the ID from the previous reply.
			recordID[0] = nextRecordID[0];

			recordID[1] = nextRecordID[1];

			MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");

			resMessage = getSDRCommand(reservationID, recordID, offset, bytesToRead);

			if (resMessage == null) {
				MessageCenter.getInstance().put(this, "Can't execute Get SDR");
				return list;
			}else if (resMessage.completionCode == 0 && !hasData(resMessage, 2 + bytesToRead)) {
				MessageCenter.getInstance().put(this, "Invalid Get SDR response");
				return list;
			}else if (resMessage.completionCode == 0) {

				System.arraycopy(resMessage.data, 0, nextRecordID, 0, 2);

				// Reply data after the first two bytes is the record itself, so data[5] is record
				// byte 3 (the type) and data[6] is record byte 4 (the length that follows the
				// header).
				recordType = resMessage.data[5];
				

				if (recordType == 1) {

					// Adds the five header bytes to the body length. For data[6] = 20,
					// recordLength is 25. As a byte this wraps once data[6] exceeds 122, which is
					// why the size check follows.
					recordLength = (byte) (resMessage.data[6] + 5);

					if (3 + 2 + recordLength < bytesToRead) {
						MessageCenter.getInstance().put(this, "Invalid SDR record length");
						return list;
					}

					// For recordLength 25 the buffer holds 30 bytes. The chunked reads below fill
					// positions 0 to 24, so the last five positions stay zero.
					byte[] bytes = new byte[3 + 2 + recordLength];

					// Only the record bytes are kept: the reply's two leading next-ID bytes are
					// skipped.
					System.arraycopy(resMessage.data, 2, bytes, 0, bytesToRead);

					byte toRead = 0;

					int multi = 1;
					
					byte remaining = -1;

					// read the rest of the record in chunks of bytesToRead
					while ((remaining = (byte) (recordLength - bytesToRead)) > 0) {

						// Trace for recordLength 25: remaining goes 17, 9, 1, so the reads take 8,
						// 8 and 1 bytes at offsets 8, 16 and 24; then remaining is -7 and the loop
						// stops.
						toRead = remaining > bytesToRead ? bytesToRead : remaining;

						// Offset grows by bytesToRead per chunk; multi counts chunks already read
						// and is cast to a byte, so offsets past 127 wrap to negative values.
						resMessage = getSDRCommand(reservationID, recordID, (byte) (multi * bytesToRead), toRead);

						// In this method a chunk failure is only posted: the loop continues and
						// that part of the buffer stays zero.
						if (resMessage != null && resMessage.completionCode == 0) {

							if (hasData(resMessage, 2 + toRead)) {
								System.arraycopy(resMessage.data, 2, bytes, multi * bytesToRead, toRead);
							} else {
								MessageCenter.getInstance().put(this, "Invalid Get SDR response");
							}

						} else if (resMessage != null) {

							MessageCenter.getInstance().put("Get SDR error:" + GlobalDefine.completionCodeString.get(ByteUtility.byteToHex(resMessage.completionCode)));

						} else {

							MessageCenter.getInstance().put(this, "Can't execute Get SDR");

						}
						

						// Subtracting one chunk from the total each round is what makes remaining
						// shrink on the next test.
						recordLength -= bytesToRead;

						multi++;

					}

					list.add(SDRRecord.fromRaw(bytes));

				}

			}else{
				MessageCenter.getInstance().put(this, "ccode =" + ByteUtility.byteToHex(resMessage.completionCode));
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));	
			} 

		}

		return list;

	}
	
	/**
	 * Starts the retrying read at back-off step 0.
	 */
	public ArrayList getCurrentSDR(int recordCount) throws IOException {
		return getCurrentSDR(recordCount,0);
	}
	// retries with exponential back-off, giving up after 6 retries
	public ArrayList getCurrentSDR(int recordCount,int start) throws IOException {
		try{
			return this.getSDRsEx(recordCount);
		}catch(IPMIException e) {
			// Waits 2^start seconds after a failed walk: 1, 2, 4, 8, 16, 32 and 64 seconds for
			// steps 0 to 6. After the step-6 wait the check below throws, so there are at most
			// seven attempts and 127 seconds of waiting. Only IPMIException triggers a retry; an
			// IOException from getSDRsEx passes straight out.
			long s = new Double(Math.pow(2, start)).longValue();
			try {
				Thread.sleep(s * 1000);
			} catch (InterruptedException e1) {
				throw new IOException("SDR Timeout !!");
			}
			if (start + 1 > 6) {
				throw new IOException("SDR Timeout !!");
			}
			return getCurrentSDR(recordCount, start + 1);
			
		}
	}

	/**
	 * Reads records in three requests of fixed shape: 22 bytes at offset 0, 22 at offset 22, then
	 * the rest at offset 44, into a 64-byte buffer. It uses one reservation for the whole walk,
	 * and any failure throws.
	 */
	public ArrayList getSDRsExOLD(int length) throws IOException,IPMIException {

		ArrayList list = new ArrayList();

		byte[] recordID = new byte[2];

		byte[] nextRecordID = new byte[2];

		byte offset = 0;

		byte bytesToRead = 22;

		IPMIMessage resMessage;

		byte[] reservationID;

		byte recordType, recordLength, sensorNumber;
		
		reservationID = getSDRReservationID();

		if (reservationID == null){
			throw new IPMIException("Cannot get ReservationID");

		}

		for (int i = 0; i < length; i++) {

			recordID[0] = nextRecordID[0];

			recordID[1] = nextRecordID[1];

			MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");

			resMessage = getSDRCommand(reservationID, recordID, offset, bytesToRead);

			if (resMessage == null) {
								
				MessageCenter.getInstance().put(this, "Can't execute Get SDR");
				
				throw new IOException("Can't execute Get SDR");

			}else if (resMessage.completionCode == 0) {

				if (!hasData(resMessage, 2 + bytesToRead)) {
					throw new IPMIException("Invalid Get SDR response");
				}

				System.arraycopy(resMessage.data, 0, nextRecordID, 0, 2);

				recordType = resMessage.data[5];

				// Here the length is kept as the raw body length, without the five header bytes
				// that getSDRsEx adds.
				recordLength = resMessage.data[6];

				sensorNumber = resMessage.data[9];

				if (recordType != 1) {
					continue;
				}

				byte[] bytes = new byte[64];

				System.arraycopy(resMessage.data, 2, bytes, 0, bytesToRead);

				// Passing bytesToRead as both offset and count reads record bytes 22 to 43.
				resMessage = getSDRCommand(reservationID, recordID, bytesToRead, bytesToRead);

				if (resMessage != null && resMessage.completionCode == 0) {

					// The copy length comes from the reply itself, so it is checked against the 42
					// buffer bytes still free after the first chunk.
					if (!hasData(resMessage, 2) || resMessage.data.length - 2 > bytes.length - bytesToRead) {
						throw new IPMIException("Invalid Get SDR response");
					}

					System.arraycopy(resMessage.data, 2, bytes, bytesToRead, resMessage.data.length - 2);

				}else{
					
					throw new IPMIException("2nd Get SDR error:" + (resMessage == null ? "Can't execute Get SDR" : GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
					
				}

				byte toRead;

				// Body length plus five header bytes, minus the 44 already read. For a body of 48
				// bytes this is 53 - 44 = 9 bytes.
				toRead = (byte) ((byte) (5 + recordLength - bytesToRead * 2));

				resMessage = getSDRCommand(reservationID, recordID, (byte) (2 * bytesToRead), toRead);

				if (resMessage != null && resMessage.completionCode == 0) {

					if (!hasData(resMessage, 2) || resMessage.data.length - 2 > bytes.length - 2 * bytesToRead) {
						throw new IPMIException("Invalid Get SDR response");
					}

					System.arraycopy(resMessage.data, 2, bytes, 2 * bytesToRead, resMessage.data.length - 2);

				}else{
					
					throw new IPMIException("3nd Get SDR error:" + (resMessage == null ? "Can't execute Get SDR" : GlobalDefine.getCompletionCodeString(resMessage.completionCode)));
					
				}

				list.add(SDRRecord.fromRaw(bytes));

			}else{
				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}

		}

		return list;

	}

	/**
	 * Used by getCurrentSDR. Walks length records with a new reservation for each one, reading
	 * every record in 8-byte chunks as getSDRs does. Type 1 is parsed by fromRaw and type 2 by
	 * fromRawSDRType2; other types are read and dropped. Any failure throws, which getCurrentSDR
	 * relies on to retry.
	 */
	public ArrayList getSDRsEx(int length) throws IOException,IPMIException {

		ArrayList list = new ArrayList();

		byte[] recordID = new byte[2];

		byte[] nextRecordID = new byte[2];

		byte offset = 0;

		byte bytesToRead = 8;

		IPMIMessage resMessage;

		byte[] reservationID;

		byte recordType, recordLength;

		

		for (int i = 0; i < length; i++) {

			reservationID = getSDRReservationID();

			if (reservationID == null){
				throw new IPMIException("Cannot get ReservationID");

			}

			recordID[0] = nextRecordID[0];

			recordID[1] = nextRecordID[1];

			MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");

			// First request for each record: header bytes only, from offset 0.
			resMessage = getSDRCommand(reservationID, recordID, offset, bytesToRead);

			if (resMessage == null) {
				throw new IOException("Can't execute Get SDR");
			}else if (resMessage.completionCode == 0) {

				// The two next-ID bytes plus eight header bytes must be present before data[5] and
				// data[6] are read.
				if (!hasData(resMessage, 2 + bytesToRead)) {
					throw new IPMIException("Invalid Get SDR response");
				}

				// The next loop pass requests the ID taken from here, so the order of records
				// follows the chain of next-record IDs.
				System.arraycopy(resMessage.data, 0, nextRecordID, 0, 2);

				recordType = resMessage.data[5];

				recordLength = (byte) (resMessage.data[6] + 5);

				// After wrapping, a body byte above 122 makes recordLength negative. For example,
				// a body byte of 124 gives 129, which wraps to -127, so 5 - 127 is below 8 and the
				// record is rejected here instead of reaching a negative array size.
				if (3 + 2 + recordLength < bytesToRead) {
					throw new IPMIException("Invalid SDR record length");
				}

				byte[] bytes = new byte[3 + 2 + recordLength];

				System.arraycopy(resMessage.data, 2, bytes, 0, bytesToRead);

				byte toRead = 0;

				int multi = 1;
				
				byte remaining = -1;
				

				// read the rest of the record in chunks of bytesToRead
				while ((remaining = (byte) (recordLength - bytesToRead)) > 0) {

					// Each chunk is at most 8 bytes; the last chunk takes only what remains, as
					// traced for getSDRs.
					toRead = remaining > bytesToRead ? bytesToRead : remaining;

					resMessage = getSDRCommand(reservationID, recordID, (byte) (multi * bytesToRead), toRead);

					if (resMessage == null) {
						throw new IOException("Can't execute Get SDR");
					}

					if (resMessage.completionCode != 0) {
						MessageCenter.getInstance().put("Get SDR error:" + GlobalDefine.completionCodeString.get(ByteUtility.byteToHex(resMessage.completionCode)));
						throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
					}

					if (!hasData(resMessage, 2 + toRead)) {
						throw new IPMIException("Invalid Get SDR response");
					}
						

					// The chunk lands at multi * 8, directly after the bytes already copied,
					// because chunk offsets in the request and in the buffer advance together.
					System.arraycopy(resMessage.data, 2, bytes, multi * bytesToRead, toRead);

					

					recordLength -= bytesToRead;

					multi++;

				}

				switch (recordType) {
				case 1:
					list.add(SDRRecord.fromRaw(bytes));
					break;
				case 2:
					list.add(SDRRecord.fromRawSDRType2(bytes));
					break;
				// Records of any other type were still read in full and advanced the chain; they
				// are just not added to the list.
				default:
				}

			}else{
				MessageCenter.getInstance().put(this, "ccode =" + ByteUtility.byteToHex(resMessage.completionCode));
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}

			

		}

		return list;

	}

	/**
	 * Scans up to the record count from the repository info, using one reservation, and returns
	 * the first record that matches the OEM check below, or null if none matches. The whole record
	 * is requested in one reply.
	 */
	public SDRRecordC0h_NMOEMSDR getNMSDR() throws IOException,IPMIException {

		ArrayList list = new ArrayList();

		byte[] recordID = new byte[2];

		byte[] nextRecordID = new byte[2];

		byte offset = 0;

		// 0xFF as the byte count asks for the entire record in a single request, so no chunked
		// reads follow.
		byte bytesToRead = (byte)0xFF;

		IPMIMessage resMessage;

		byte[] reservationID;

		byte recordType, recordLength,OEM_ID_1,OEM_ID_2,OEM_ID_3;		
		
		SDRInfo sdrInfo = getSDRRepositoryInfoModal();
		
		if (sdrInfo == null)
			throw new IPMIException("Get SDRRepository error");
		reservationID = getSDRReservationID();

		if (reservationID == null){
			throw new IPMIException("Cannot get ReservationID");

		}

		for (int i = 0; i < sdrInfo.getRecordCount(); i++) {

			recordID[0] = nextRecordID[0];

			recordID[1] = nextRecordID[1];

			MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");

			resMessage = getSDRCommand(reservationID, recordID, offset, bytesToRead);

			if (resMessage == null) {
								
				MessageCenter.getInstance().put(this, "Can't execute Get SDR");
				
				throw new IOException("Can't execute Get SDR");

			}else if (resMessage.completionCode == 0) {

				// Ten bytes cover the next ID, the header and the three ID bytes read at data[7]
				// to data[9].
				if (!hasData(resMessage, 10)) {
					throw new IPMIException("Invalid Get SDR response");
				}

				System.arraycopy(resMessage.data, 0, nextRecordID, 0, 2);

				recordType = resMessage.data[5];

				recordLength = resMessage.data[6];

				OEM_ID_1 = resMessage.data[7];
				
				OEM_ID_2 = resMessage.data[8];
				
				OEM_ID_3 = resMessage.data[9];

				// OEM record (0xC0) with manufacturer ID 0x000157
				if (recordType != (byte)0xC0 || OEM_ID_1 != 0x57 || OEM_ID_2 != 1 || OEM_ID_3 !=0){
					continue;
				}
				SDRRecordC0h_NMOEMSDR nmOEMSDR = new SDRRecordC0h_NMOEMSDR();
				// The full reply data, including the two leading next-ID bytes, is handed to
				// fromRaw.
				nmOEMSDR.fromRaw(resMessage.data);
				return nmOEMSDR;

			}else{
				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}

		}

		return null;

	}
	
	/**
	 * Same single-request scan as getNMSDR, but the match test is TagLocSDR.isTagLocSDR and a
	 * missing reply throws IPMIException instead of IOException. Returns null when no record
	 * matches.
	 */
	public TagLocSDR getTagLocSDR() throws IPMIException {

		byte[] recordID = new byte[2];

		byte[] nextRecordID = new byte[2];

		byte offset = 0;

		byte bytesToRead = (byte)0xFF;

		IPMIMessage resMessage;

		byte[] reservationID;
		
		SDRInfo sdrInfo = getSDRRepositoryInfoModal();
		
		if (sdrInfo == null)
			throw new IPMIException("Get SDRRepository error");
		reservationID = getSDRReservationID();

		if (reservationID == null){
			throw new IPMIException("Cannot get ReservationID");

		}

		for (int i = 0; i < sdrInfo.getRecordCount(); i++) {

			recordID[0] = nextRecordID[0];

			recordID[1] = nextRecordID[1];

			MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");

			resMessage = getSDRCommand(reservationID, recordID, offset, bytesToRead);

			if (resMessage == null) {
				
				throw new IPMIException("Can't execute Get SDR");

			}else if (resMessage.completionCode == 0) {

				// Only the next-ID bytes are checked here; TagLocSDR.isTagLocSDR receives the
				// whole reply data, including those two bytes, and decides the rest.
				if (!hasData(resMessage, 2)) {
					throw new IPMIException("Invalid Get SDR response");
				}

				System.arraycopy(resMessage.data, 0, nextRecordID, 0, 2);

				if (TagLocSDR.isTagLocSDR(resMessage.data) == false) {
					continue;
				}
				
				TagLocSDR tagLocSDR = new TagLocSDR();
				
				tagLocSDR.fromSDRRaw(resMessage.data);
				return tagLocSDR;

			}else{
				throw new IPMIException(GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}

		}

		return null;

	}

	/**
	 * Returns only the first reply byte. -1 is returned for every failure and is the same byte
	 * value as a raw reading of 0xFF.
	 */
	public byte getSensorReading(byte sensorNumber) {

		IPMIMessage resMessage = getSensorReadingCommand(sensorNumber);

		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return resMessage.data[0];
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get Sensor Reading");
		}

		return -1;

	}
	
	public byte[] getFullSensorValue(byte sensorNumber) {

		IPMIMessage resMessage = getSensorReadingCommand(sensorNumber);

		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				// Copies the whole reply data, so callers get every status byte rather than just
				// the first.
				byte[] bytes = new byte[resMessage.data.length];
				System.arraycopy(resMessage.data, 0, bytes, 0,bytes.length);
				return bytes;
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			return null;
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get Sensor Value");
		}
		return null;
	}
	
	/**
	 * Logs in, deletes record 16 through deleteSDR, prints the boolean and closes the session.
	 */
	public static void main_del_sdr(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("172.31.14.0");

		config.setUserName("ADMIN");

		config.setPassword("ADMIN");

		config.setPrivilege((byte) 0x04);

		ISessionController sessionController = IPMIVersion.getSessionController(config);

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

		IPMIInterface rmcp = sessionController.startup(config);

		if (rmcp != null) {

			MessageCenter.getInstance().put("RMCP Login successfully");

			ipmiSDRCommand.setIPMIInterface(rmcp);
			boolean result = ipmiSDRCommand.deleteSDR(16);
			System.out.println("result ="+ result);
			sessionController.closeSession();

		} else {

			MessageCenter.getInstance().put("Network error");

		}

	}

	/**
	 * Only main_printSDR is run; the other main_ methods are not called from here.
	 */
	public static void main(String[] args) throws Exception {
		
		main_printSDR(args);
		
	}
	
	/**
	 * Logs in, looks up the OEM record with getNMSDR and prints its fields.
	 */
	public static void main_NMSDR(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("10.133.176.197");

		config.setUserName("ADMIN");

		config.setPassword("ADMIN");

		config.setPrivilege((byte) 0x04);

		ISessionController sessionController = IPMIVersion.getSessionController(config);

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

		IPMIInterface rmcp = sessionController.startup(config);

		if (rmcp != null) {

			MessageCenter.getInstance().put("RMCP Login successfully");

			ipmiSDRCommand.setIPMIInterface(rmcp);
			
			SDRRecordC0h_NMOEMSDR nmOEMSDR;
			try {
				nmOEMSDR = ipmiSDRCommand.getNMSDR();
				System.out.println(nmOEMSDR.toString());
				System.out.println("is NM OEM SDR  = "+nmOEMSDR.isNMOEMSDR());
				System.out.println("is IPMB        = "+nmOEMSDR.isIPMB());
				System.out.println("Slave Address  = "+ByteUtility.byteToHex(nmOEMSDR.getSlaveAddress()));
				System.out.println("Channel        = "+ByteUtility.byteToHex(nmOEMSDR.getChannel()));
			} catch (IPMIException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			sessionController.closeSession();

		} else {

			MessageCenter.getInstance().put("Network error");

		}

	}
	
	/**
	 * Logs in, prints repository info, reads every record through getSDRsEx and then prints one
	 * line per sensor. getSDRsEx can also return type-2 records, all of which are cast to
	 * SDRRecord here.
	 */
	public static void main_printSDR(String[] args) throws Exception {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("10.133.176.180");

		config.setUserName("ADMIN");

		config.setPassword("ADMIN");

		config.setPrivilege((byte) 0x04);

		ISessionController sessionController = IPMIVersion.getSessionController(config);

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

		IPMIInterface rmcp = sessionController.startup(config);

		if (rmcp != null) {

			MessageCenter.getInstance().put("RMCP Login successfully");

			ipmiSDRCommand.setIPMIInterface(rmcp);
			
			SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
			
			if (sdrInfo != null) {
				
				MessageCenter.getInstance().put(sdrInfo.toString());
			}
			
			
			// The record count from repository info sets how many records the walk requests.
			ArrayList list = ipmiSDRCommand.getSDRsEx(sdrInfo.getRecordCount());
			
			
			SDRRecord item;
			
			byte value = 0;
			
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				
				item = (SDRRecord) iter.next();
				System.out.println(item.toString());
				// Sensor types 5, 8 and -64 (the signed byte form of 0xC0) print raw status bytes;
				// every other type is converted to a scaled value with limits.
				if ((item.getSensorType() == 5 || item.getSensorType() == 8 || item.getSensorType() == -64)) {
					byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
					if (values != null)
						System.out.println(item.getSensorName() + ",\t" + "status = "  +ByteUtility.bytesToHex(values) + ",\t sensor type =" + ByteUtility.byteToHex(item.getSensorType()));
				} else {
					
					value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
					// Masking with 0xFF turns the signed byte back into 0 to 255 before scaling.
					String rValue = item.doubleToString(item.calSensorReading(value & 0xFF));
					String rHi = item.doubleToString(item.getHiLimit());
					String rLow = item.doubleToString(item.getLowLimit());
					System.out.println(item.getSensorName() + ",\t" + "value =" + rValue + "(" + item.getUnit() + "),\t Low = " + rLow + ",\t Hi = " + rHi + ",\t rawValue = " + value+ ",\t sensor type =" + ByteUtility.byteToHex(item.getSensorType()));
				}
			}
			
			
			// Dumps the static sensorNumberToSensorName map, which the SDRRecord parsing is
			// expected to have filled.
			for (Iterator iter = SDRRecord.sensorNumberToSensorName.keySet().iterator(); iter.hasNext();) {
				Object key = iter.next();
				Object value1 = SDRRecord.sensorNumberToSensorName.get(key);
				System.out.println(key+" = "+value1);
			}
			
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				item = (SDRRecord) iter.next();
				System.out.println(item.getSensorName());
			}
		
			sessionController.closeSession();

		} else {

			MessageCenter.getInstance().put("Network error");

		}

	}
	

	
	/**
	 * Creates the session through SessionControllerFactory, passing the command object in; no
	 * setIPMIInterface call follows before getSDRRepositoryInfoModal.
	 */
	public static void main_loop(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("10.133.176.50");

		config.setUserName("ADMIN");

		config.setPassword("ADMIN");

		config.setPrivilege((byte) 0x04);

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

		ISessionController sessionController = SessionControllerFactory.createSessionController(config,ipmiSDRCommand);
		
		if (sessionController == null) {
			return;
		}
		
		SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();

		System.out.println(sdrInfo.toString());
		
		sessionController.closeSession();

	}

	/**
	 * Logs in, sets up an IPMB object with an address and channel, then reads and prints records
	 * through getSDRs.
	 */
	public static void main_ipmb(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();

		config.setIp("192.168.12.150");

		config.setUserName("ADMIN");

		config.setPassword("ADMIN");

		config.setPrivilege((byte) 0x04);

		ISessionController sessionController = IPMIVersion.getSessionController(config);

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);

		IPMIInterface rmcp = sessionController.startup(config);

		if (rmcp != null) {

			MessageCenter.getInstance().put("RMCP Login successfully");

			IPMB ipmb = new IPMB(rmcp);

			ipmiSDRCommand.setIPMIInterface(ipmb);

			ipmb.setAddress((byte) 0x88);

			ipmb.setChannel((byte) 0x0);

			// This second call replaces the IPMB interface set above, so the requests that follow
			// go through rmcp.
			ipmiSDRCommand.setIPMIInterface(rmcp);

			SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();

			if (sdrInfo != null)
				MessageCenter.getInstance().put(sdrInfo.toString());

			// Uses the non-throwing getSDRs, so only type-1 records are listed and a partial list
			// is possible.
			ArrayList list = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
			System.out.println("list size =" + list.size());
			SDRRecord item;

			byte value = 0;

			for (Iterator iter = list.iterator(); iter.hasNext();) {

				item = (SDRRecord) iter.next();
				System.out.println(item.toString());
				if ((item.getSensorType() == 5 || item.getSensorType() == 8)) {
					byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
					if (values != null)
						System.out.println(item.getSensorName() + ",\t" + "status = "  +ByteUtility.bytesToHex(values) + ",\t sensor type =" + item.getSensorType());
				} else {
					
					value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
					String rValue = item.doubleToString(item.calSensorReading(value & 0xFF));
					String rHi = item.doubleToString(item.getHiLimit());
					String rLow = item.doubleToString(item.getLowLimit());
					System.out.println(item.getSensorName() + ",\t" + "value =" + rValue + "(" + item.getUnit() + "),\t Low = " + rLow + ",\t Hi = " + rHi + ",\t rawValue = " + value+ ",\t sensor type =" + ByteUtility.byteToHex(item.getSensorType()));
				}
			}
			
			for (Iterator iter = SDRRecord.sensorNumberToSensorName.keySet().iterator(); iter.hasNext();) {
				Object key = iter.next();
				Object value1 = SDRRecord.sensorNumberToSensorName.get(key);
				System.out.println(key+" = "+value1);
			}
			
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				item = (SDRRecord) iter.next();
				System.out.println(item.getSensorName());
			}
			sessionController.closeSession();

		} else {

			MessageCenter.getInstance().put("Network error");

		}

	}

}
