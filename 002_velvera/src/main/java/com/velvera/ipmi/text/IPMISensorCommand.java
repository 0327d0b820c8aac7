/*
 * Prints a table of sensors taken from the SDR repository. Records are fetched once per configured
 * IP and kept in ipToSDRs. Temperature, voltage, fan and 0xc0 records are read and converted, then
 * rated by checkSensorValue. Types 0x05, 0x07, 0x08 and 0x15 are rated from the third byte of the
 * full sensor value. Every row goes through addRaw into formatedString, which is printed at the
 * end only if some record matched.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class IPMISensorCommand extends SuperBladeCommand {
	/**
	 * Rating codes handed to addRaw, which shows them as "OK", "Fail" and an empty status cell.
	 */
	public static final int READING_SAFE = 0;
	public static final int READING_UNSAFE = 1;
	public static final int READING_UNKNOWN = 2;

	/**
	 * Recreated at the start of each runCommand; addRaw appends to it, so addRaw only works after
	 * runCommand has created it.
	 */
	StringBuffer formatedString;

	String formatTemplate = "  %-6s | %-24s | %12s | %9s | %10s |\n";

	/**
	 * Maps each configured IP to its SDR list for the life of this object, so a later run against
	 * the same IP does not re-read the repository.
	 */
	HashMap ipToSDRs = new HashMap();

	@Override
	public void runCommand() throws Exception {
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
		ArrayList sdrList = null;
		boolean hasSensorData = false;
		MOut.println("Getting SDR data ...");
		if (ipToSDRs.get(config.getIp()) == null) {
			SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
			if (sdrInfo == null) {
				MOut.println("Get SDR Repository error");
				statusCode = 149;
				return;
			}
			sdrList = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
			ipToSDRs.put(config.getIp(), sdrList);
		}
		else {
			sdrList = (ArrayList) ipToSDRs.get(config.getIp());
		}

		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "(#)Sensor", "Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "---------", "-------", "---------", "----------"));
		MOut.println("Getting sensors ...");
		for (Iterator iter = sdrList.iterator(); iter.hasNext();) {
			SDRRecord item = (SDRRecord) iter.next();
			// Only these four types get a converted or level reading; other types either fall to
			// the discrete branch below or add no row.
			if (item.getSensorType() == 0x01/*TEMP*/ || item.getSensorType() == 0x02/*VOLT*/ || item.getSensorType() == 0x04/*FAN*/ || item.getSensorType() == (byte) 0xc0/*AFC*/) {
				byte value = 0;
				value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
				String reading = "", hi = "", low = "";
				switch (item.getSensorType()) {
				case 0x01:/*TEMP*/
					// A raw 0xff reading shows N/A, while the limits are still printed.
					if (value == (byte) 0xff)
						reading = "N/A";
					else
						reading = showCandF((int) item.calSensorReading(value & 0xff));
					hi = showCandF((int) item.getHiLimit());
					low = showCandF((int) item.getLowLimit());
					break;
				case 0x02:/*VOLT*/
					if (value == (byte) 0xff)
						reading = "N/A";
					else
						reading = item.doubleToString(item.calSensorReading(value & 0xff)) + " V";
					hi = item.doubleToString((item.getHiLimit())) + " V";
					low = item.doubleToString((item.getLowLimit())) + " V";
					break;
				case 0x04:/*FAN*/
					if (value == (byte) 0xff)
						reading = "N/A";
					else
						reading = "" + (int) item.calSensorReading(value & 0xff) + " RPM";
					hi = "" + (int) item.getHiLimit() + " RPM";
					low = "" + (int) item.getLowLimit() + " RPM";
					break;
				case (byte) 0xc0:/*AFC*/
				{
					byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
					reading = "N/A";
					if (values != null && (values[1] & 32) > 0) {
						value = 7;
					}
					if (values != null) {
						// The level comes from the third byte. If values is null, value keeps the
						// raw byte from getSensorReading, and that byte is what gets rated.
						value = values[2];
						switch (value) {
						case 0:
							reading = "Low";
							break;
						case 1:
							reading = "Medium";
							break;
						case 2:
							reading = "High";
							break;
						case 4:
							reading = "Overheat";
							break;
						default:
							reading = "N/A";
						}
					}

				}
					break;
				}// end of switch
				// For threshold types value is the raw reading, and for 0xc0 it is the level byte;
				// checkSensorValue reads it according to the type.
				addRaw(checkSensorValue(value, item), getSensornameAndNumber(item), reading, low, hi);
				hasSensorData = true;
			}// end if , if item is temp or volt
			else if(item.getSensorType() == 0x05 /* Chassis Intrusion */ ||
					item.getSensorType() == 0x08 /* Power Supply */ ||
					item.getSensorType() == 0x15 ||
					item.getSensorType() == 0x07) {
				byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
				if(values != null) {
					int status = READING_SAFE;
					// A third byte of zero means OK and any other value means Fail, before the
					// power supply overrides below.
					if(values[2] == 0x00)
						status = READING_SAFE;
					else
						status = READING_UNSAFE;
					
					if(item.getSensorType() == 0x08 && values[2] == 0x01)
						status = READING_SAFE;
					
					// For type 0x08 on a board with an OSA GUID the mapping changes: 0x02 is OK,
					// 0x00 is Fail and anything else leaves the status cell empty.
					if(item.getSensorType() == 0x08) {
						byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
						if(guid != null && IPMIMessagingCommand.isOSAGUID(guid)) {
							if(values[2] == 0x02)
								status = READING_SAFE;
							else if(values[2] == 0x00)
								status = READING_UNSAFE;
							else
								status = READING_UNKNOWN;
						}
					}
					
					// Discrete sensors show their full value bytes in hex rather than a converted
					// reading.
					addRaw(status, getSensornameAndNumber(item), ByteUtility.bytesToHex(values), "N/A", "N/A");
				}
				else {
					addRaw(READING_UNKNOWN, getSensornameAndNumber(item), "N/A", "N/A", "N/A");
				}
				hasSensorData = true;
			}
		}// end of loop
		if (!hasSensorData)
			MOut.println("no sensor data");
		else
			MOut.println(formatedString.toString());
		statusCode = 0;
	}

	private String getSensornameAndNumber(SDRRecord item) {
		String sensorNameAndNumber = "(" + item.getRecordID() + ") " + item.getSensorName();
		return sensorNameAndNumber;
	}

	/**
	 * For 0xc0, levels 0, 1 and 2 are safe and 4 is unsafe. For other types the converted value
	 * must lie strictly between the limits, so a reading equal to either limit rates Fail.
	 */
	public int checkSensorValue(byte reading, SDRRecord item) {
		if (item.getSensorType() == (byte) 0xc0/*AFC*/) {
			if (reading == 0 || reading == 1 || reading == 2)
				return READING_SAFE;
			else if (reading == 4)
				return READING_UNSAFE;
			else
				return READING_UNKNOWN;
		}
		else {
			// A raw zero returns 2, the same code as READING_UNKNOWN, so the status cell is left
			// empty.
			if (reading == 0)
				return 2;
			if (reading == (byte) 0xff)
				return READING_UNKNOWN;
			double value = item.calSensorReading(reading & 0xff);
			double hi = item.getHiLimit();
			double low = item.getLowLimit();
			if (value < hi && value > low)
				return READING_SAFE;
			else
				return READING_UNSAFE;
		}
	}

	/**
	 * Any code other than the three constants prints "Unknown".
	 */
	protected void addRaw(int checkedResult, String name, String value, String low, String high) {
		String result = null;
		switch (checkedResult) {
		case READING_SAFE:
			result = "OK";
			break;
		case READING_UNSAFE:
			result = "Fail";
			break;
		case READING_UNKNOWN:
			result = "";
			break;
		default:
			result = "Unknown";
			break;
		}
		formatedString.append(String.format(formatTemplate, result, name, value, low, high));
	}

	/**
	 * A value of 25 prints "25C/77F" and -10 prints "-10C/14F"; zero is shown as N/A.
	 */
	protected String showCandF(int c) {
		if (c == 0)
			return "N/A";
		long f = Math.round((1.8 * c) + 32);
		return c + "C/" + f + "F";
	}

	private void faridaWorkAround() {
	}
}
