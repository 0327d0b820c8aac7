/*
 * Builds and sends IPMI System Event Log (SEL) requests over the ipmiInterface inherited from
 * IPMICommand, and wraps them in helpers that read, add, delete and clear entries and get or set
 * the log clock. Each low-level method packs a fixed request byte layout, calls ipmiInterface.send
 * and returns the raw response. The higher-level methods check that response for null and for a
 * nonzero completion code; on failure they post a text to MessageCenter and return null or false.
 * Reading, deleting and clearing first ask for a reservation ID and place it in the request. The
 * static entry points log in, read the SDR repository, and then add or list SEL entries.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * An instance may be built with a null interface and given one later through setIPMIInterface, as
 * the static entry points do; no request can be sent before that.
 */
public class IPMISELCommand extends IPMICommand {

	public IPMISELCommand(IPMIInterface IPMIInterface) {
		super(IPMIInterface);
	}

	/**
	 * Sends an empty data field and returns whatever send returns; callers treat null as a failed
	 * exchange.
	 */
	public IPMIMessage getSELInfoCommand() {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[0];

		msg.setCommandAndData((byte) 40, (byte) 64, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);

		return resMsg;
	}

	public IPMIMessage ReserveSELCommand() {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[0];

		msg.setCommandAndData((byte) 40, (byte) 66, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);

		return resMsg;
	}

	/**
	 * Packs six bytes: the reservation ID in bytes 0–1, the record ID in bytes 2–3, the offset in
	 * byte 4 and a fixed 0xff in byte 5. Both arrays must hold at least two bytes or arraycopy
	 * throws; longer arrays contribute only their first two.
	 */
	public IPMIMessage getSELEntryCommand(byte[] reservationID,
			byte[] recordID, byte offset) {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];

		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(recordID, 0, data, 2, 2);
		data[4] = offset;
		data[5] = (byte) 0xff;

		msg.setCommandAndData((byte) 40, (byte) 67, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	/**
	 * Only the first 16 bytes of record are sent; a shorter array makes arraycopy throw
	 * IndexOutOfBoundsException.
	 */
	public IPMIMessage addSELEntryCommand(byte[] record) {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[16];

		System.arraycopy(record, 0, data, 0, 16);

		msg.setCommandAndData((byte) 40, (byte) 68, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	public IPMIMessage clearSELEntryCommand(byte[] reservationID, byte action) {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];

		// Bytes 0–1 carry the reservation ID, then come three fixed marker bytes, then the
		// caller's action byte at index 5.
		System.arraycopy(reservationID, 0, data, 0, 2);
		/* 'C', 'L', 'R' */
		data[2] = 0x43;
		data[3] = 0x4c;
		data[4] = 0x52;
		data[5] = action;

		msg.setCommandAndData((byte) 40, (byte) 71, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	public IPMIMessage deleteSELEntryCommand(byte[] reservationID,
			byte[] recordID) {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];

		// The four-byte request holds the reservation ID and then the record ID, two bytes each,
		// in the byte order the caller stored them.
		System.arraycopy(reservationID, 0, data, 0, 2);
		System.arraycopy(recordID, 0, data, 2, 2);

		msg.setCommandAndData((byte) 40, (byte) 70, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	public IPMIMessage getSELTimeCommand() {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[0];

		msg.setCommandAndData((byte) 40, (byte) 72, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	/**
	 * time must hold at least four bytes, and they are sent unchanged, so the byte order is
	 * whatever the caller produced, as setSELTimeByCalendar does.
	 */
	public IPMIMessage setSELTimeCommand(byte[] time) {
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];

		System.arraycopy(time, 0, data, 0, 4);

		msg.setCommandAndData((byte) 40, (byte) 73, data);

		IPMIMessage resMsg = ipmiInterface.send(msg);
		return resMsg;
	}

	/**
	 * Returns a parsed SELInfo only on completion code 0; otherwise it posts a reason and returns
	 * null, so callers must check for null.
	 */
	public SELInfo getSELInfoModal() {
		IPMIMessage getSELInfoCommandMsg = getSELInfoCommand();

		if (getSELInfoCommandMsg != null) {
			if (getSELInfoCommandMsg.completionCode == 0) {
				return SELInfo.fromRaw(getSELInfoCommandMsg.data);
			} else {
				// The mask compares the code as an unsigned value, so 0x81 gets its own message
				// instead of the generic lookup.
				if ((getSELInfoCommandMsg.completionCode & 0xFF) == 0x81) {
					MessageCenter.getInstance().put(this,
							"cannot execute command, SEL erase in progress");
				} else {
					MessageCenter.getInstance().put(this,
							GlobalDefine
									.getCompletionCodeString(getSELInfoCommandMsg.completionCode));
				}
			}
		} else {
			// A null response is reported separately from a device completion code.
			MessageCenter.getInstance()
					.put(this, "Can't execute get sel info");
		}
		return null;
	}

	/**
	 * Walks the log by chaining record IDs. The first request uses ID 0x0000, and each successful
	 * response gives the next ID in its first two bytes and the 16-byte record in bytes 2 to 17. A
	 * failed completion code leaves recordID unchanged, so the next pass asks for the same ID
	 * again, while a null response stops the walk. The list can be shorter than logEntries and is
	 * empty when logEntries is 0 or less.
	 */
	public ArrayList getSELEntries(int logEntries) {
		ArrayList list = new ArrayList();

		IPMIMessage getSELEntryCommandMsg;
		byte[] recordID = new byte[2];
		byte offset = 0;

		// A fresh reservation is taken for this walk. When none is granted, two zero bytes are
		// sent instead, unlike clearSEL and deleteSEL, which give up.
		byte[] reservationID = getSELReservationID();

		/*
		 * some BMC may not support reservation id
		 */
		if (reservationID == null) {
			reservationID = new byte[2];
			reservationID[0] = 0;
			reservationID[1] = 0;
		}

		for (int i = 0; i < logEntries; i++) {
			// Progress is one-based: with logEntries 3 the texts read (1/3), (2/3), (3/3).
			MessageCenter.getInstance().put(
					this,
					L.t("sel.Getting_SEL_entry") + " (" + (i + 1) + "/"
							+ logEntries + ")");

			getSELEntryCommandMsg = getSELEntryCommand(reservationID, recordID,
					offset);

			if (getSELEntryCommandMsg != null) {
				if (getSELEntryCommandMsg.completionCode == 0) {
					byte[] entryRaw = new byte[16];
					// The response must carry at least 18 data bytes or arraycopy throws.
					System.arraycopy(getSELEntryCommandMsg.data, 2, entryRaw,
							0, 16);

					list.add(SELRecord.fromRaw(entryRaw));

					/* the response starts with the next record ID */
					System.arraycopy(getSELEntryCommandMsg.data, 0, recordID,
							0, 2);
				} else {
					MessageCenter.getInstance().put(this,
							GlobalDefine
									.getCompletionCodeString(getSELEntryCommandMsg.completionCode));
				}
			} else {
				MessageCenter.getInstance().put(this,
						"Can't execute Get SEL entry");
				break;
			}

		} // end of for
		return list;
	}

	/**
	 * Uses the same chained walk as getSELEntries, but seeded with record ID from, and makes to -
	 * from + 1 requests. After the first request the IDs come from the responses, not from the
	 * range, so to only bounds the count.
	 */
	public ArrayList getSELEntriesByRange(int from, int to) {
		ArrayList list = new ArrayList();

		IPMIMessage getSELEntryCommandMsg;
		byte[] recordID = new byte[2];
		byte offset = 0;

		// Splits from low byte first: from = 300 (0x012C) gives {0x2C, 0x01}, and bits above 16
		// are dropped.
		recordID[0] = (byte) from;
		recordID[1] = (byte) (from >> 8);

		byte[] reservationID = getSELReservationID();

		/*
		 * some BMC may not support reservation id
		 */
		if (reservationID == null) {
			reservationID = new byte[2];
			reservationID[0] = 0;
			reservationID[1] = 0;
		}

		// i starts at from - 1 so the shown index i - from + 2 begins at 1. For example, from = 5
		// and to = 7 give i = 4, 5, 6 and the texts (1/3), (2/3), (3/3). When to < from, no
		// request is made.
		for (int i = from - 1; i < to; i++) {
			MessageCenter.getInstance().put(
					this,
					L.t("sel.Getting_SEL_entry") + " (" + (i - from + 2) + "/"
							+ (to - from + 1) + ")");

			getSELEntryCommandMsg = getSELEntryCommand(reservationID, recordID,
					offset);

			if (getSELEntryCommandMsg != null) {
				if (getSELEntryCommandMsg.completionCode == 0) {
					byte[] entryRaw = new byte[16];
					System.arraycopy(getSELEntryCommandMsg.data, 2, entryRaw,
							0, 16);

					list.add(SELRecord.fromRaw(entryRaw));

					System.arraycopy(getSELEntryCommandMsg.data, 0, recordID,
							0, 2);
				} else {
					MessageCenter.getInstance().put(this,
							GlobalDefine
									.getCompletionCodeString(getSELEntryCommandMsg.completionCode));
				}
			} else {
				MessageCenter.getInstance().put(this,
						"Can't execute Get SEL entry");
				break;
			}

		} // end of for
		return list;
	}

	/**
	 * Returns the response data array itself, and the request builders use only its first two
	 * bytes. Null means no reservation was granted, and a message has already been posted.
	 */
	public byte[] getSELReservationID() {
		IPMIMessage reserveSELCommandMsg = ReserveSELCommand();

		if (reserveSELCommandMsg != null) {
			if (reserveSELCommandMsg.completionCode == 0) {
				return reserveSELCommandMsg.data;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine
								.getCompletionCodeString(reserveSELCommandMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute Get Reserve SEL ID");
		}
		return null;
	}

	/**
	 * Turns the four data bytes into a date text through ByteUtility.fourByteToDate; returns null
	 * on any failure after posting a message.
	 */
	public String getSELTimeWithFormat() {
		IPMIMessage getSELTimeCommandMsg = getSELTimeCommand();

		if (getSELTimeCommandMsg != null) {
			if (getSELTimeCommandMsg.completionCode == 0) {
				return ByteUtility.fourByteToDate(getSELTimeCommandMsg.data);
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine
						.getCompletionCodeString(getSELTimeCommandMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute Get SEL Time");
		}

		return null;
	}

	/**
	 * Converts the calendar's instant to seconds after adding the default time zone's raw offset,
	 * so the clock receives local standard time. Calendar.ZONE_OFFSET leaves out daylight saving,
	 * and the offset comes from Calendar.getInstance(), not from the calendar passed in. Example:
	 * 1000000000000 ms at UTC+1 becomes 1000003600000 ms, then 1000003600 s.
	 */
	public boolean setSELTimeByCalendar(Calendar calendar) {
		long timeInMillis = calendar.getTime().getTime();
		/*
		 * add timezone offset in mills
		 */
		timeInMillis += Calendar.getInstance().get(Calendar.ZONE_OFFSET);

		/*
		 * convert to seconds
		 */
		timeInMillis = timeInMillis / 1000;

		byte[] myTime = new byte[4];
		// The cast keeps the low 32 bits of the second count, and ByteUtility.intTo4Bytes decides
		// the byte order of the four bytes sent.
		ByteUtility.intTo4Bytes(myTime, 0, (int) timeInMillis);

		IPMIMessage setSELTimeCommandMsg = setSELTimeCommand(myTime);

		if (setSELTimeCommandMsg != null) {
			if (setSELTimeCommandMsg.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine
						.getCompletionCodeString(setSELTimeCommandMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute Set SEL Time");
		}

		return false;
	}

	/**
	 * Unlike getSELEntries, a missing reservation ID ends the call with false, and no clear
	 * request is sent.
	 */
	public boolean clearSEL() {
		byte[] reservationID = getSELReservationID();

		if (reservationID == null) {
			return false;
		}

		/* the clear sel action data */
		byte action = (byte) 0xAA;

		IPMIMessage clearSELEntryCommandMsg = clearSELEntryCommand(
				reservationID, action);

		if (clearSELEntryCommandMsg != null) {
			if (clearSELEntryCommandMsg.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine
						.getCompletionCodeString(clearSELEntryCommandMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute Clear SEL entry");
		}
		return false;
	}

	public boolean deleteSEL(int seq) {
		IPMIMessage deleteSELEntryCommandMsg;
		byte[] reservationID = getSELReservationID();
		byte[] recordID = new byte[2];

		if (reservationID == null) {
			return false;
		}

		// seq is split low byte first, so seq = 300 sends record ID {0x2C, 0x01}.
		recordID[0] = (byte) seq;
		recordID[1] = (byte) (seq >> 8);

		deleteSELEntryCommandMsg = deleteSELEntryCommand(reservationID, recordID);

		if (deleteSELEntryCommandMsg != null) {
			if (deleteSELEntryCommandMsg.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine
						.getCompletionCodeString(deleteSELEntryCommandMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute Delete SEL entry");

		}

		return false;
	}

	/**
	 * seldata is passed on as is, and addSELEntryCommand copies its first 16 bytes.
	 */
	public boolean addSEL(byte[] seldata) {
		IPMIMessage addSELEntryCommandMsg = addSELEntryCommand(seldata);

		if (addSELEntryCommandMsg != null) {
			if (addSELEntryCommandMsg.completionCode == 0) {
				return true;
			} else {
				switch (addSELEntryCommandMsg.completionCode) {
				// The case labels are byte casts, so they match the codes in signed form, such as
				// 0x80 as -128; other nonzero codes fall through to the generic lookup.
				case (byte) 0x80:
					MessageCenter.getInstance().put(this,
							"operation not supported for this Record Type");
					break;
				case (byte) 0x81:
					MessageCenter.getInstance().put(this,
							"cannot execute command, SEL erase in progress");
					break;
				default:
					MessageCenter.getInstance().put(this,
							GlobalDefine
							.getCompletionCodeString(addSELEntryCommandMsg.completionCode));
					break;

				}
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Add SEL Time");
		}

		return false;
	}

	/**
	 * The command objects start with a null interface and are wired to the session's interface
	 * only after startup succeeds. The SDR repository is read before a fixed 16-byte record is
	 * added, and the log entry count is printed afterwards to show the effect.
	 */
	public static void main_addsel(String args[]) {

		IPMIInterfaceConfig ipmiCfg = new IPMIInterfaceConfig();
		ipmiCfg.setIp("192.168.1.192");
		ipmiCfg.setUserName("ADMIN");
		ipmiCfg.setPassword("ADMIN");
		ipmiCfg.setPrivilege((byte) 4);

		ISessionController controller = IPMIVersion.getSessionController(ipmiCfg);

		IPMISELCommand selCmd = new IPMISELCommand(null);
		IPMISDRCommand sdrCmd = new IPMISDRCommand(null);
		IPMIInterface ipmiNetwork = controller.startup(ipmiCfg);

		if (ipmiNetwork != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			selCmd.setIPMIInterface(ipmiNetwork);
			sdrCmd.setIPMIInterface(ipmiNetwork);

			SDRInfo sdrInfo = sdrCmd.getSDRRepositoryInfoModal();

			sdrCmd.getSDRs(sdrInfo.getRecordCount());

			byte[] seldata = { 0x03, 0x00, 0x02, 0x11, (byte) 0xaC,
					(byte) 0xcb, 0x43, 0x20, 0x00, 0x04, 0x04, 0x0c, 0x01,
					0x54, 0x00, 0x12 };

			boolean rst = selCmd.addSEL(seldata);
			if (rst) {
				System.out.println("Add SEL ok");
			} else {
				System.out.println("add SEL failed");
			}

			SELInfo selInfo = selCmd.getSELInfoModal();

			System.out.println("log entrys after add = "
					+ selInfo.getLogEntries());


			controller.closeSession();

		} else {
			MessageCenter.getInstance().put("Network error");
		}

	}

	/**
	 * Reads the SDR records first, then every SEL entry. Each entry is posted as a tab-separated
	 * line of time stamp, sensor type text, sensor name and event text.
	 */
	public static void main(String args[]) {

		IPMIInterfaceConfig ipmiCfg = new IPMIInterfaceConfig();
		ipmiCfg.setIp("192.168.12.157");
		ipmiCfg.setUserName("ADMIN");
		ipmiCfg.setPassword("ADMIN");
		ipmiCfg.setPrivilege((byte) 4);

		ISessionController controller = IPMIVersion.getSessionController(ipmiCfg);

		IPMISELCommand selCmd = new IPMISELCommand(null);
		IPMISDRCommand sdrCmd = new IPMISDRCommand(null);
		IPMIInterface ipmiNetwork = controller.startup(ipmiCfg);

		if (ipmiNetwork != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			selCmd.setIPMIInterface(ipmiNetwork);
			sdrCmd.setIPMIInterface(ipmiNetwork);

			SDRInfo sdrInfo = sdrCmd.getSDRRepositoryInfoModal();

			sdrCmd.getSDRs(sdrInfo.getRecordCount());

			SELInfo selInfo = selCmd.getSELInfoModal();

			if (selInfo != null) {
				MessageCenter.getInstance().put(selInfo.toString());
			}

			// The log entry count from the SEL info sets how many chained reads getSELEntries
			// makes.
			ArrayList list = selCmd.getSELEntries(selInfo.getLogEntries());

			if (list.size() != 0) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					SELRecord record = (SELRecord) iter.next();
					MessageCenter.getInstance().put(record.toString());

					// Sensor names are looked up with the unsigned sensor number as a decimal
					// string, so a sensor number byte of 0xFF becomes the key "255". Event
					// direction and type are ORed into one byte for getEventType.
					String msg = ByteUtility.fourByteToDate(record
							.getTimeStamp())
							+ "\t"
							+ GlobalDefine.getSensorType(record.getSensorType()
									& 0xFF)
							+ "\t"
							+ SDRRecord.sensorNumberToSensorName.get(""
									+ (record.getSensorNumber() & 0xFF))
							+ "\t"
							+ GlobalDefine
									.getEventType((byte) (record
											.getEventDir() | record
											.getEventType()), record
											.getSensorType(), record
											.getEventData1(), record
											.getEventData2(), record
											.getEventData3());

					/*
					 * if it's threshold event, we parse the threshold
					 */
					if ((record.getEventType() & 0xFF) == 0x01) {
						/*
						 * check threshold
						 */
						String direction = "";
						// Event data 2 and event data 3 are converted as the reading and the
						// threshold through calSensorReading of the SDR record stored under the
						// same sensor number key.
						byte eventData1 = record.getEventData1();
						double reading = 0, threshold = 0;

						reading = ((SDRRecord) SDRRecord.sensorNumberToSDRRecord
								.get("" + (record.getSensorNumber() & 0xFF)))
								.calSensorReading(record.getEventData2() & 0xFF);
						threshold = ((SDRRecord) SDRRecord.sensorNumberToSDRRecord
								.get("" + (record.getSensorNumber() & 0xFF)))
								.calSensorReading(record.getEventData3() & 0xFF);
						msg += " (reading =" + reading + ",threshold ="
								+ threshold + ") ";

					}

					MessageCenter.getInstance().put(msg);
				}
			} else {
				MessageCenter.getInstance().put("get sel entry failed");
			}

			controller.closeSession();

		} else {
			MessageCenter.getInstance().put("Network error");
		}

	}

	/**
	 * Detaches all MessageCenter observers, then runs getSELTest 100000 times. Each run opens a
	 * new session, reads the SDRs and the whole SEL, and closes the session.
	 */
	public static void main_set_test(String args[]) {

		MessageCenter.getInstance().deleteObservers();

		for (int i = 0; i < 100000; i++) {
			System.out.println("i =" + i);
			getSELTest();

			if (i % 1000 == 0) {

			}
		}
	}

	/**
	 * Follows the same sequence as main without the per-record dump and the threshold values, and
	 * rebuilds the IPMIInterfaceConfig on every call.
	 */
	public static void getSELTest() {

		IPMIInterfaceConfig ipmiCfg = new IPMIInterfaceConfig();
		ipmiCfg.setIp("192.168.10.237");
		ipmiCfg.setUserName("ADMIN");
		ipmiCfg.setPassword("ADMIN");
		ipmiCfg.setPrivilege((byte) 4);

		ISessionController controller = IPMIVersion.getSessionController(ipmiCfg);

		IPMISELCommand selCmd = new IPMISELCommand(null);
		IPMISDRCommand sdrCmd = new IPMISDRCommand(null);
		IPMIInterface ipmiNetwork = controller.startup(ipmiCfg);

		if (ipmiNetwork != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			selCmd.setIPMIInterface(ipmiNetwork);
			sdrCmd.setIPMIInterface(ipmiNetwork);

			SDRInfo sdrInfo = sdrCmd.getSDRRepositoryInfoModal();

			sdrCmd.getSDRs(sdrInfo.getRecordCount());

			SELInfo selInfo = selCmd.getSELInfoModal();

			if (selInfo != null) {
				MessageCenter.getInstance().put(selInfo.toString());
			}

			ArrayList list = selCmd.getSELEntries(selInfo.getLogEntries());

			if (list.size() != 0) {
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					SELRecord record = (SELRecord) iter.next();

					String msg = ByteUtility.fourByteToDate(record
							.getTimeStamp())
							+ "\t"
							+ GlobalDefine.getSensorType(record.getSensorType()
									& 0xFF)
							+ "\t"
							+ SDRRecord.sensorNumberToSensorName.get(""
									+ (record.getSensorNumber() & 0xFF))
							+ "\t"
							+ GlobalDefine
									.getEventType((byte) (record
											.getEventDir() | record
											.getEventType()), record
											.getSensorType(), record
											.getEventData1(), record
											.getEventData2(), record
											.getEventData3());

					MessageCenter.getInstance().put(msg);
				}
			} else {
				MessageCenter.getInstance().put("get sel entry failed");
			}

			controller.closeSession();

		} else {
			MessageCenter.getInstance().put("Network error");
		}
	}
}
