package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd lmap: which logical disks (target IDs) of the RAID controller are present.
 */
public class HDDMapLogicalCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			MOut.G(this).println(ipmiHDDOEMCommand.drawLogicalHDDTargetIdExistBitMap());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
