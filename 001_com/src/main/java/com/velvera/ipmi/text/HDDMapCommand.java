package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd map: which disks behind the RAID controller are present and which are in error.
 */
public class HDDMapCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			MOut.G(this).println(ipmiHDDOEMCommand.drawExistAndErriBitMap());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
