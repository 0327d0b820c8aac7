package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatusLogical;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd ldisk &lt;index&gt;: the details of one logical disk of the RAID controller (target ID 0..63, see hdd lmap).
 */
public class HDDDiskLogicalCommand extends SuperBladeCommand {

	/* 4 groups of 16 target IDs */
	public static final int MAX_INDEX = 64;

	int index;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: hdd ldisk <index>");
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
			IPMIHDDOEMCommand.HDDLogicalMap hddLogicalMap = ipmiHDDOEMCommand.getLogicalHDDMap();
			if (hddLogicalMap == null) {
				MOut.G(this).println("Cannot get the logical HDD map");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			if (!hddLogicalMap.isExist(index)) {
				MOut.G(this).println("Logical HDD " + index + " is not present");
				statusCode = STATUS_EXECUTE_MODULE_NOT_PRESENT;
				return;
			}
			HDDStatusLogical hdd = ipmiHDDOEMCommand.getLogicalHDDInfoStructure((byte) index);
			if (hdd == null) {
				MOut.G(this).println("Invalid HDD info of logical HDD " + index);
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			hdd.setIndex(index);
			MOut.G(this).println(hdd.toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
