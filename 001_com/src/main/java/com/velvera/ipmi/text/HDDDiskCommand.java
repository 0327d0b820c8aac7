package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatus;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd disk &lt;index&gt;: the details of one disk behind the RAID controller (index 0..239, see hdd map).
 */
public class HDDDiskCommand extends SuperBladeCommand {

	/* 10 enclosure sets of 24 slots */
	public static final int MAX_INDEX = 240;

	int index;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: hdd disk <index>");
			return false;
		}
		try {
			index = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException ex) {
			index = -1;
		}
		if (index < 0 || index >= MAX_INDEX) {
			MOut.G(this).println("Invalid index: " + parameters[0] + " (0 ~ " + (MAX_INDEX - 1) + ")");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			IPMIHDDOEMCommand.HDDMap hddMap = ipmiHDDOEMCommand.getHDDMap();
			if (hddMap == null) {
				MOut.G(this).println("Cannot get the HDD map");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			if (!hddMap.isExist(index)) {
				MOut.G(this).println("HDD " + index + " is not present");
				statusCode = STATUS_EXECUTE_MODULE_NOT_PRESENT;
				return;
			}
			HDDStatus hdd = ipmiHDDOEMCommand.getHDDInfoStructure((byte) index);
			if (hdd == null) {
				MOut.G(this).println("Invalid HDD info of HDD " + index);
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			MOut.G(this).println(hdd.toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
