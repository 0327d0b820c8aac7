package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.HDDStatus;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd info: a table of the present disks behind the RAID controller.
 */
public class HDDInfoCommand extends SuperBladeCommand {

	static final String FORMAT = " %5s | %9s | %9s | %4s | %-18s | %5s | %5s | %5s | %5s | %5s\n";

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			IPMIHDDOEMCommand.HDDMap hddMap = ipmiHDDOEMCommand.getHDDMap();
			if (hddMap == null) {
				MOut.G(this).println("Cannot get the HDD map");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			StringBuffer sb = new StringBuffer();
			sb.append(String.format(FORMAT, "Index", "Size", "Enclosure", "Slot", "State", "Type", "Temp",
					"MErr", "OErr", "PFail"));
			sb.append(String.format(FORMAT, "-----", "----", "---------", "----", "-----", "----", "----",
					"----", "----", "-----"));
			int count = 0;
			for (int i = 0; i < HDDDiskCommand.MAX_INDEX; i++) {
				if (!hddMap.isExist(i)) {
					continue;
				}
				HDDStatus hdd = ipmiHDDOEMCommand.getHDDInfoStructure((byte) i);
				if (hdd == null) {
					continue;
				}
				sb.append(String.format(FORMAT, i, ByteUtility.readableFileSize(hdd.size * 512),
						hdd.enclosure & 0xFF, hdd.slot & 0xFF, hdd.getStateLabel(hdd.state),
						hdd.mediaType == 1 ? "SSD" : "HDD", (hdd.temperature & 0xFF) + "C", hdd.mediaErrorCount,
						hdd.otherErrorCount, hdd.predictiveFailureCount));
				count++;
			}
			sb.append(count + " HDD(s)");
			MOut.G(this).println(sb.toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
