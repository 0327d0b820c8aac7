package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatusLogical;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd ldisk &lt;index&gt;: the details of one logical disk of the RAID controller (target ID 0..63, see hdd lmap).
 */
public class HDDDiskLogicalCommand extends HDDIndexCommand {

	/* 4 groups of 16 target IDs */
	public static final int MAX_INDEX = 64;

	IPMIHDDOEMCommand.HDDLogicalMap hddLogicalMap;

	protected String getUsage() {
		return "Usage: hdd ldisk <index>";
	}

	protected int getMaxIndex() {
		return MAX_INDEX;
	}

	protected String getKind() {
		return "logical HDD";
	}

	protected boolean readMap(IPMIHDDOEMCommand ipmiHDDOEMCommand) throws IPMIException {
		hddLogicalMap = ipmiHDDOEMCommand.getLogicalHDDMap();
		return hddLogicalMap != null;
	}

	protected boolean isExist(int index) {
		return hddLogicalMap.isExist(index);
	}

	protected Object readHDD(IPMIHDDOEMCommand ipmiHDDOEMCommand, int index) throws IPMIException {
		HDDStatusLogical hdd = ipmiHDDOEMCommand.getLogicalHDDInfoStructure((byte) index);
		if (hdd != null) {
			hdd.setIndex(index);
		}
		return hdd;
	}
}
