package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd disk &lt;index&gt;: the details of one disk behind the RAID controller (index 0..239, see hdd map).
 */
public class HDDDiskCommand extends HDDIndexCommand {

	/* 10 enclosure sets of 24 slots */
	public static final int MAX_INDEX = 240;

	IPMIHDDOEMCommand.HDDMap hddMap;

	protected String getUsage() {
		return "Usage: hdd disk <index>";
	}

	protected int getMaxIndex() {
		return MAX_INDEX;
	}

	protected String getKind() {
		return "HDD";
	}

	protected boolean readMap(IPMIHDDOEMCommand ipmiHDDOEMCommand) throws IPMIException {
		hddMap = ipmiHDDOEMCommand.getHDDMap();
		return hddMap != null;
	}

	protected boolean isExist(int index) {
		return hddMap.isExist(index);
	}

	protected Object readHDD(IPMIHDDOEMCommand ipmiHDDOEMCommand, int index) throws IPMIException {
		return ipmiHDDOEMCommand.getHDDInfoStructure((byte) index);
	}
}
