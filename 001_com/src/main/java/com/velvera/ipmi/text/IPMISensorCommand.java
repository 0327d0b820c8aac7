/*
 * Reads the sensor data records (SDRs) of the BMC at the configured IP, polls each sensor and
 * prints a fixed-width table with a status, a name, a reading and limits for each one. runCommand
 * reads the SDR list once per IP and keeps it in ipToSDRs, so later runs against the same IP reuse
 * it. Each record is routed by its sensor type to one decoding branch. The branches call addRaw or
 * addRawValueOnly, which turn a READING_* code into a label and append a row to formatedString.
 * The table is printed only if a branch that sets hasSensorData ran.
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
	 * Status codes passed to addRaw and addRawValueOnly, which print them as OK, Fail and an empty
	 * string.
	 */
	public static final int READING_SAFE = 0;
	public static final int READING_UNSAFE = 1;
	public static final int READING_UNKNOWN = 2;
	/**
	 * Created fresh at the start of each runCommand, and the add methods append to it, so they can
	 * only run after runCommand has set it.
	 */
	StringBuffer formatedString;
	
	/**
	 * Five columns: status, the "(record id) name" label, a right-aligned reading, then the low
	 * and high limits.
	 */
	String formatTemplate = "  %-6s | %-24s | %12s | %9s | %10s |\n";
	/**
	 * Three-column layout for sensors whose reading is only text, with no limits.
	 */
	String formatTemplateValueOnly = "  %-6s | %-24s | %-25s \n";
	/**
	 * Maps the config IP to the ArrayList of SDRRecord returned by getSDRsEx. Entries stay for the
	 * life of this object, so a later run on the same IP does not re-read the repository.
	 */
	HashMap ipToSDRs = new HashMap();

	public void runCommand() throws Exception {
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
		ArrayList sdrList = null;
		boolean hasSensorData = false;
		
		MOut.G(this).println("Getting SDR data ...");
		// Only a cache miss touches the repository. If either step fails, the method returns with
		// statusCode 149 and caches nothing, so the next run tries again.
		if (ipToSDRs.get(config.getIp()) == null) {
			SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
			if (sdrInfo == null) {
				MOut.G(this).println("Get SDR Repository error");
				statusCode = 149;
				return;
			}
			try {
				// The record count from the repository info tells getSDRsEx how many records to
				// fetch.
				sdrList = ipmiSDRCommand.getSDRsEx(sdrInfo.getRecordCount());
			} catch (Exception e) {
				MOut.G(this).println("Get SDR failed:" + e.getMessage());
				statusCode = 149;
				return;
			}
			ipToSDRs.put(config.getIp(), sdrList);
		} else {
			sdrList = (ArrayList) ipToSDRs.get(config.getIp());
		}

		// The buffer is rebuilt on every run, so rows from an earlier run never carry over. The
		// header and dash rows use the same template as the data rows so the columns line up.
		formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, "Status", "(#)Sensor", "Reading", "Low Limit", "High Limit"));
		formatedString.append(String.format(formatTemplate, "------", "---------", "-------", "---------", "----------"));

		MOut.G(this).println("Getting sensors ...");
		//iterate SDR
		Iterator iter = sdrList.iterator();
		while (iter.hasNext()) {
			SDRRecord item = (SDRRecord) iter.next();

			// Types 0x01, 0x02, 0x04, 0x09 and 0xC0 skip this block and go to the threshold
			// formatting after it. Every other type is handled inside this block, which always
			// ends in continue.
			if (item.getSensorType() != 0x01 &&
			    item.getSensorType() != 0x02 && 
			    item.getSensorType() != 0x04 && 
			    item.getSensorType() != 0x09 && 
			    item.getSensorType() != (byte)0xC0) {

				// These types read the full sensor value, and byte 2 of the reply decides the
				// status: zero gives SAFE and anything else gives UNSAFE. Type 0x08 can override
				// that result below.
				if ((item.getSensorType() == 0x05) || 
				    (item.getSensorType() == 0x08) || 
				    (item.getSensorType() == 0x15) ||
				    (item.getSensorType() == 0x07)) {

					byte[] value = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
					if (value != null) {
						int status = 0;
						if (value[2] == 0) {
							status = 0;	
						} else {
							status = 1;	
						}
						
						// For type 0x08, a state byte of 0x01 also counts as SAFE. For example,
						// value[2]=0x01 prints OK and value[2]=0x03 prints Fail.
						if ((item.getSensorType() == 0x08) && (value[2] == 0x01)){
							status = 0;	
						}
						if (item.getSensorType() == 0x08) {
							// If this IP's system GUID passes isOSAGUID, type 0x08 uses a
							// different mapping that replaces the result above: 0x02 is SAFE, 0x00
							// is UNSAFE and anything else is UNKNOWN. With no GUID, or a GUID that
							// fails the test, the earlier status stands.
							byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
							if (guid != null) {
								if (IPMIMessagingCommand.isOSAGUID(guid)) {
									if (value[2] == 0x02) {
										status = 0;
									} else {
										if (value[2] == 0x00) {
											status = 1;	
										} else {
											status = 2;
										}
									}
								}
							}
						}
						// The reading column shows all the reply bytes in hex.
						addRaw(status, getSensornameAndNumber(item), ByteUtility.bytesToHex(value), "N/A", "N/A");
					} else {
						// With no reply, the row is still printed, with an empty status and N/A in
						// every column.
						addRaw(IPMISensorCommand.READING_UNKNOWN, getSensornameAndNumber(item), "N/A", "N/A", "N/A");
					}
					hasSensorData = true;
					continue;
				} 

				// These four types read a single byte through getSensorReading. Each maps 0x00 and
				// 0x01 to its own text, and any other byte is shown in hex with an empty status.
				if ((item.getSensorType() == (byte)0xF0) ||
				    (item.getSensorType() == (byte)0xF1) ||
				    (item.getSensorType() == (byte)0xF2) ||
				    (item.getSensorType() == (byte)0xF3)) {
					byte value = (byte)0x00;
					
					value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
					int status = IPMISensorCommand.READING_SAFE;
					switch (item.getSensorType()) {
						case (byte)0xF0:
							if (value == 0x00) {
								status = IPMISensorCommand.READING_SAFE;
								addRaw(status, getSensornameAndNumber(item), "OK", "N/A", "N/A");
							} else if (value == 0x01) {
								status = IPMISensorCommand.READING_UNSAFE;
								addRaw(status, getSensornameAndNumber(item), "Error", "N/A", "N/A");
							} else {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), ByteUtility.byteToHex(value), "N/A", "N/A");
							}
							break;
						// 0xF1 works the other way round: 0x01 is SAFE, while 0x00 gets an empty
						// status rather than Fail.
						case (byte)0xF1:
							if (value == 0x00) {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), "Not Presence", "N/A", "N/A");
							} else if (value == 0x01) {
								status = IPMISensorCommand.READING_SAFE;
								addRaw(status, getSensornameAndNumber(item), "Presence", "N/A", "N/A");
							} else {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), ByteUtility.byteToHex(value), "N/A", "N/A");
							}
							break;
						case (byte)0xF2:
							if (value == 0x00) {
								status = IPMISensorCommand.READING_SAFE;
								addRaw(status, getSensornameAndNumber(item), "OK", "N/A", "N/A");
							} else if (value == 0x01) {
								status = IPMISensorCommand.READING_UNSAFE;
								addRaw(status, getSensornameAndNumber(item), "Over Temp", "N/A", "N/A");
							} else {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), ByteUtility.byteToHex(value), "N/A", "N/A");
							}
							break;
						// For 0xF3, a byte of 0x01 is rated UNKNOWN, not UNSAFE, so it prints no
						// Fail.
						case (byte)0xF3:
							if (value == 0x00) {
								status = IPMISensorCommand.READING_SAFE;
								addRaw(status, getSensornameAndNumber(item), "OK", "N/A", "N/A");
							} else if (value == 0x01) {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), "Warp around", "N/A", "N/A");
							} else {
								status = IPMISensorCommand.READING_UNKNOWN;
								addRaw(status, getSensornameAndNumber(item), ByteUtility.byteToHex(value), "N/A", "N/A");
							}
							break;
 				    	default:
							status = IPMISensorCommand.READING_SAFE;
							addRaw(status, getSensornameAndNumber(item), ByteUtility.byteToHex(value), "N/A", "N/A");
							break;
					}
					hasSensorData = true;
					continue;
				} 

				// The bits of value[2] are tested from 0x01 upward, and the first set bit decides
				// the row. Bit 0 of value[3] is checked only when value[2] is zero. For example,
				// value[2]=0x06 reports Drive Fault, because bit 0x02 is tested before 0x04.
				if (item.getSensorType() == 0x0D) {
					byte[] value = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
					// The status starts as UNSAFE, so a branch that sets only the text, such as
					// the 0x80 bit, prints Fail.
					int status = IPMISensorCommand.READING_UNSAFE;
					String reading = "";
					// A reply shorter than four bytes is treated as no reading, which keeps the
					// value[3] reads below within bounds.
					if ((value == null) || (value.length < 4)) {
						status = IPMISensorCommand.READING_UNKNOWN;
						reading = "No reading";
					} else if ((byte)(value[2] & 0x01) == (byte)0x01) {
						reading = "Drive Presence";
						status = IPMISensorCommand.READING_SAFE;
					} else if ((byte)(value[2] & 0x02) == (byte)0x02) {
						reading = "Drive Fault";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((byte)(value[2] & 0x04) == (byte)0x04) {
						reading = "Predictive Failure";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((byte)(value[2] & 0x08) == (byte)0x08) {
						reading = "Hot Spare";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((byte)(value[2] & 0x10) == (byte)0x10) {
						reading = "Consistency Check/Parity Check in progress";
						status = IPMISensorCommand.READING_SAFE;
					} else if ((byte)(value[2] & 0x20) == (byte)0x20) {
						reading = "In Critical Array";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((byte)(value[2] & 0x40) == (byte)0x40) {
						reading = "In Failed Array";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((byte)(value[2] & 0x80) == (byte)0x80) {
						reading = "Rebuild/Remap in progress";
					} else if ((byte)(value[3] & 0x01) == (byte)0x01) {
						reading = "Rebuild/Remap Aborted (was not completed normally)";
						status = IPMISensorCommand.READING_UNSAFE;
					} else if ((value[2] == (byte)0x00) && (value[3] == (byte)0x00)) {
						reading = "Not Present";
						status = IPMISensorCommand.READING_UNKNOWN;
					} else {
						reading = "Unknown";
						status = IPMISensorCommand.READING_UNSAFE;
					}
					// This branch uses the three-column layout and does not set hasSensorData.
					addRawValueOnly(status, getSensornameAndNumber(item), reading);
				}
				continue;
			}

			// One reading byte is fetched for every threshold type, including 0xC0. For 0xC0 it is
			// then replaced with byte 2 of the full value.
			byte value = (byte)0x00;
			value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
			String reading = "";
			String hi = "";
			String low = "";
			switch (item.getSensorType()) {
			    case (byte)0xC0:
				byte[] values = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
				reading = "N/A";
				// If there is no full value, the sensor is skipped and no row is printed.
				if (values == null) {
					continue;
				}
				if (values != null) {
					value = values[2];
					// When bit 0x20 of byte 1 is set, the state is forced to 0x07. That matches no
					// case, so the reading shows N/A, and checkSensorValue later rates 0x07 as
					// UNKNOWN.
					if ((values[1] & 0x20) > 0) {
						value = (byte)0x0007;	
					}
					// value now holds this state and is passed to checkSensorValue, which rates
					// 0x00 to 0x02 as SAFE and 0x04 as UNSAFE.
					switch (value) {
						case 0x00:
							reading = "Low";
							break;
						case 0x01:
							reading = "Medium";
							break;
						case 0x02:
							reading = "High";
							break;
						case 0x04:
							reading = "Overheat";
							break;
						default:
							reading = "N/A";
							break;
					}
				}
				break;
			    case 0x01:
				// A byte of 0xFF shows N/A. Any other byte is converted as unsigned through the
				// record and truncated to whole degrees for showCandF.
				if (value == (byte)0xFF) {
					reading = "N/A";
				} else {
					reading = showCandF((int)item.calSensorReading(value & 0xff));
				}
				hi = showCandF((int)item.getHiLimit());
				low = showCandF((int)item.getLowLimit());
				break;
			    case 0x02:
				// For these types a raw 0x00 is also shown as N/A, not only 0xFF.
				if ((value == (byte)0xff) || (value == (byte)0x00)) {
					reading = "N/A";
				} else {
					reading = ""+item.doubleToString(item.calSensorReading(value & 0xff)) + " V";
				}
				hi = item.doubleToString(item.getHiLimit()) + " V";
				low = item.doubleToString(item.getLowLimit()) + " V";
				break;
			    case 0x04:
				if ((value == (byte)0xff) || (value == (byte)0x00)) {
					reading = "N/A";
				} else {
					reading = ""+(int)item.calSensorReading(value & 0xff) + " RPM";
				}
				hi = "" + (int)item.getHiLimit() + " RPM";
				low = "" + (int)item.getLowLimit() + " RPM";
				break;
			    case 0x09:
				if (value == (byte)0xff) {
					reading = "N/A";
				} else {
					reading = (int)item.calSensorReading(value & 0xff)+ " " + item.getUnit();
				}
				// A limit of exactly 0.0 is shown as N/A.
				hi = (item.getHiLimit() == 0.0) ? "N/A" : ("" + item.getHiLimit());
				low = (item.getLowLimit() == 0.0) ? "N/A" : ("" + item.getLowLimit());
				break;
			    default:
				break;
			}
			// The status is computed from the raw byte. For 0xC0 that byte is the decoded state
			// set above, not the getSensorReading result.
			addRaw(checkSensorValue(value, item), getSensornameAndNumber(item), reading, low, hi);
			hasSensorData = true;
		}/*while*/
		
		// statusCode ends as 0 whether or not any rows were added.
		if (!hasSensorData) {
			MOut.G(this).println("no sensor data");
		} else {
			MOut.G(this).println(formatedString.toString());
		}
		statusCode = 0;
	}

	private String getSensornameAndNumber(SDRRecord item) {
		String sensorNameAndNumber = "("+item.getRecordID()+") "+item.getSensorName();
		return sensorNameAndNumber;		
	}

	/**
	 * 0xC0 states are judged directly. For other types, raw 0x00 and 0xFF (which is -1 as a signed
	 * byte) are UNKNOWN. Otherwise the converted value must lie strictly between the limits: with
	 * hi=80 and low=5, a value of 80 is UNSAFE. When both limits are zero, any reading is SAFE.
	 */
	public int checkSensorValue(byte reading, SDRRecord item) {
		if (item.getSensorType() == (byte)0xC0) {
			if ((reading != (byte)0x00) && (reading != (byte)0x01) && (reading != (byte)0x02)) {
				if (reading == (byte)0x04) {
					return IPMISensorCommand.READING_UNSAFE;
				}
				return IPMISensorCommand.READING_UNKNOWN;
			}
			return IPMISensorCommand.READING_SAFE;
		}
		//check reading
		if (reading == 0) {
			return IPMISensorCommand.READING_UNKNOWN;
		} else if (reading == -1) {
			//not exist
			return IPMISensorCommand.READING_UNKNOWN;
		}

		// Masking with 0xff passes the byte as unsigned, so (byte)0xC8 becomes 200 rather than
		// -56.
		double value = item.calSensorReading(reading & 0xff);
		double hi = item.getHiLimit();
		double low = item.getLowLimit();

		if ((hi == 0) && (low == 0)) {
			return IPMISensorCommand.READING_SAFE;
		}
		if (value < hi && value > low) {
			return IPMISensorCommand.READING_SAFE;
		}
		return IPMISensorCommand.READING_UNSAFE;
	}

	/**
	 * SAFE prints OK, UNSAFE prints Fail, UNKNOWN prints an empty string and any other code prints
	 * Unknown.
	 */
	protected void addRaw(int checkedResult, String name, String value, String low, String high) {
		String result = null;
		switch (checkedResult) {
		    case IPMISensorCommand.READING_SAFE:
			result = "OK";
			break;
		    case IPMISensorCommand.READING_UNSAFE:
			result = "Fail";
			break;
		    case IPMISensorCommand.READING_UNKNOWN:
			result="";
			break;
		    default:
			result = "Unknown";
			break;
		}
		formatedString.append(String.format(formatTemplate, result, name, value, low, high));
	}

	/**
	 * Uses the same status mapping as addRaw but writes a three-column row with no limits.
	 */
	protected void addRawValueOnly(int checkedResult, String name, String value) {
		String result = null;
		switch (checkedResult) {
		    case IPMISensorCommand.READING_SAFE:
			result = "OK";
			break;
		    case IPMISensorCommand.READING_UNSAFE:
			result = "Fail";
			break;
		    case IPMISensorCommand.READING_UNKNOWN:
			result="";
			break;
		    default:
			result = "Unknown";
			break;
		}
		formatedString.append(String.format(formatTemplateValueOnly, result, name, value));
	}
	
	/**
	 * Converts integer Celsius to rounded Fahrenheit: 25 gives 25*1.8+32, so the text is 25C/77F.
	 * An input of 0 returns N/A.
	 */
	protected String showCandF(int c) {
		if (c == 0) {
			return "N/A";
		}
		long f = Math.round((double)c*1.8D + 32.0D);
		return c + "C/" + f + "F";
	}

	private void faridaWorkAround() {
	}

}
