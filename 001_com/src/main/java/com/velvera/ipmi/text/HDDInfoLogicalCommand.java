package com.velvera.ipmi.text;

import com.velvera.ipmi.HDDStatusLogical;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd linfo: a table of the present logical disks of the RAID controller.
 */
public class HDDInfoLogicalCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			IPMIHDDOEMCommand.HDDLogicalMap hddLogicalMap = ipmiHDDOEMCommand.getLogicalHDDMap();
			if (hddLogicalMap == null) {
				MOut.G(this).println("Cannot get the logical HDD map");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			StringBuffer sb = new StringBuffer(HDDStatusLogical.toTableFormatedHeader());
			int count = 0;
			for (int i = 0; i < HDDDiskLogicalCommand.MAX_INDEX; i++) {
				if (!hddLogicalMap.isExist(i)) {
					continue;
				}
				HDDStatusLogical hdd = ipmiHDDOEMCommand.getLogicalHDDInfoStructure((byte) i);
				if (hdd == null) {
					continue;
				}
				hdd.setIndex(i);
				sb.append(hdd.toTableFormatedString());
				count++;
			}
			sb.append(count + " logical HDD(s)");
			MOut.G(this).println(sb.toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
