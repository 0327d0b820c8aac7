/*
 * Talks to the local controller through native methods from the KCSNativeMethod library, so
 * initialize must run before send or drop. send passes the request's netFnLun, cmd and data to
 * executeCommand and pulls the result bytes with getResult only on success. main is a demo that
 * shares one KCS instance across the global, LAN, FRU, SDR and SEL command classes and prints what
 * each reads.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class KCS implements IPMIInterface {
	public native byte executeAsyncCommand(int netfnlun, int cmd, byte[] data);
	public native byte executeCommand(int netfnlun, int cmd, byte[] data);
	public native byte[] getResult();
	public native int getResultLength();

	public void initialize(IPMIInterfaceConfig initialConfig) {
		System.loadLibrary("KCSNativeMethod");
	}

	public IPMIMessage send(IIPMIMessage ipmiMessage) {
		IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;
		// The native call returns the completion code; the result bytes are fetched by a separate
		// call.
		byte completeCode = executeCommand(anIPMIMessage.netFnLun, anIPMIMessage.cmd, anIPMIMessage.data);
		IPMIMessage resIPMIMessage = new IPMIMessage();
		// On a non-zero code, data is left as a new IPMIMessage sets it, so callers must test
		// completionCode before reading data.
		if (completeCode == 0) {
			byte[] result = getResult();
			resIPMIMessage.data = result;
		}
		resIPMIMessage.completionCode = completeCode;
		// A response object is always returned, never null, so the null checks in command classes
		// only matter for other interfaces.
		return resIPMIMessage;
	}

	/**
	 * Replies come back inside send, so this interface has nothing to receive and returns null.
	 */
	public IPMIMessage receive() {
		return null;
	}

	/**
	 * Runs the request but discards its completion code and result.
	 */
	public void drop(IIPMIMessage ipmiMessage) {
		IPMIMessage anIPMIMessage = (IPMIMessage) ipmiMessage;
		executeCommand(anIPMIMessage.netFnLun, anIPMIMessage.cmd, anIPMIMessage.data);
	}

	public static void main(String[] args) {
		KCS kcs = new KCS();
		kcs.initialize(null);

		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(kcs);
		DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
		ACPIInfo acpiInfo = ipmiGlobalCommand.getACPI();
		MessageCenter.getInstance().put(deviceInfo.toString());
		MessageCenter.getInstance().put(acpiInfo.getDeviceStateInfo());
		MessageCenter.getInstance().put(acpiInfo.getSystemStateInfo());
		
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(kcs);
		String ip = ipmiLanCommand.getIP();
		if (ip != null) {
			MessageCenter.getInstance().put("IP = " + ip);
		}
		String mac = ipmiLanCommand.getMAC();
		if (mac != null) {
			MessageCenter.getInstance().put("MAC = " + mac);
		}
		
		String subnetMask = ipmiLanCommand.getSubnetMask();
		if (subnetMask != null) {
			MessageCenter.getInstance().put("Subnet Mask = " + subnetMask);
		}
		
		String getwayIP = ipmiLanCommand.getGatewayIP();
		if (getwayIP != null) {
			MessageCenter.getInstance().put("Getway IP = " + getwayIP);
		}
		
		String getwayMAC = ipmiLanCommand.getGatewayMAC();
		if (getwayMAC != null) {
			MessageCenter.getInstance().put("Getway MAC = " + getwayMAC);
		}
		
		String communityString = ipmiLanCommand.getCommunityString();
		if (communityString != null) {
			MessageCenter.getInstance().put("Community String = " + communityString);
		}
		
		int numberOfDestination = ipmiLanCommand.getNumberOfDestination();
		MessageCenter.getInstance().put("Number of Destination = " + numberOfDestination);
		
		// Destination indexes run from 0 to the reported count minus one and are cast to byte.
		for (int j = 0; j < numberOfDestination; j++) {
			String dIP= ipmiLanCommand.getDestinationIP((byte) j);
			String dMAC= ipmiLanCommand.getDestinationMAC((byte) j);
			if (ip != null) {
				MessageCenter.getInstance().put("Destination IP address : " + dIP + ", MAC : " + dMAC);
			}	
		}
		
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(kcs);
		int size = ipmiFRUCommand.getFRUSize();
		System.out.println("FRU size =" + size);
		FRUInfo fruInfo = ipmiFRUCommand.getFRUData();
		System.out.println(fruInfo.toString());
		
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(kcs);
		SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
		if (sdrInfo != null) {
			MessageCenter.getInstance().put(sdrInfo.toString());
		}
		ArrayList list = ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
		
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			SDRRecord item = (SDRRecord) iter.next();
			// Sensor types 0x05 and 0x08 are read as a raw byte array and printed in hex. Every
			// other type is read as one byte and converted through the record's calSensorReading.
			if ((item.getSensorType() == 0x05) || (item.getSensorType() == 0x08)) {
				byte[] value = ipmiSDRCommand.getFullSensorValue(item.getSensorNumber());
				System.out.println(item.getSensorName() + ",\t"  +"status = " + ByteUtility.bytesToHex(value));
				System.out.println(item.toSensorString());
			} else {
				byte value = ipmiSDRCommand.getSensorReading(item.getSensorNumber());
				// & 0xFF turns the signed byte into 0..255 before conversion, e.g. raw -56 becomes
				// 200.
				String reading = item.doubleToString(item.calSensorReading((int)value & 0xFF));
				String hi = item.doubleToString(item.getHiLimit());
				String low = item.doubleToString(item.getLowLimit());
				System.out.println(item.getSensorName() + ",\t" + "value =" + reading + "(" + item.getUnit() + ")" + ",\t Low = " + low + ",\t Hi = " + hi + ",\t rawValue = " + value);
			}
		}
		
		// Dumps the static sensor-number-to-name map that the SEL loop below uses for lookups.
		for (Iterator iter = SDRRecord.sensorNumberToSensorName.keySet().iterator(); iter.hasNext();) {
			Object item = iter.next();
			Object value = SDRRecord.sensorNumberToSensorName.get(item);
			System.out.println(item + " = " + value);
		}
		
		IPMISELCommand ipmiSELCommand = new IPMISELCommand(kcs);
		// Reads the SDR repository again before the SEL loop, which looks up sensor names in the
		// shared map.
		sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal();
		ipmiSDRCommand.getSDRs(sdrInfo.getRecordCount());
		
		SELInfo selInfo = ipmiSELCommand.getSELInfoModal();
		if (selInfo != null) {
			MessageCenter.getInstance().put(selInfo.toString());
		}
		
		list = ipmiSELCommand.getSELEntries(selInfo.getLogEntries());
		if (list.size() != 0) {
			for (Iterator iter = list.iterator(); iter.hasNext();) {
				SELRecord item = (SELRecord) iter.next();
				// The name lookup key is the decimal string of the unsigned sensor number, e.g.
				// 0x8A gives "138".
				String msg = 
					ByteUtility.fourByteToDate(item.getTimeStamp()) + "\t" +
					GlobalDefine.getSensorType(item.getSensorType() & 0xFF) + "\t" + 
					SDRRecord.sensorNumberToSensorName.get("" + (item.getSensorNumber() & 0xFF)) + "\t" + 
					GlobalDefine.getEventType((byte)  (item.getEventDir() | item.getEventType()),
							item.getSensorType(), item.getEventData1(), item.getEventData2(), item.getEventData3()) ;
				MessageCenter.getInstance().put(msg);
			}
		} else {
			MessageCenter.getInstance().put("get sel entry failed");
		}
		
		// Sets the SEL clock from the host's current Calendar, then reads it back in formatted
		// form to show the result.
		boolean result = ipmiSELCommand.setSELTimeByCalendar(Calendar.getInstance());
		if (result) {
			System.out.println("set sel time ok");
		} else {
			System.out.println("set sel time failed");
		}
		String selTime = ipmiSELCommand.getSELTimeWithFormat();
		MessageCenter.getInstance().put("SEL Time =" + selTime);
	}
}
