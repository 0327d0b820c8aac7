package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

/**
 * bios ver: the BIOS version and date of the BIOS ROM, as the BMC reads them.
 */
public class BIOSVerCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		try {
			MOut.G(this).println(getBIOSVersion(ipmiCMMOEMCommand.getIPMIInterface()));
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}

	/**
	 * The BIOS info of the ROM. An AMI X9 BMC cannot read the ROM while the system is on: it is
	 * asked for the version the BIOS reported instead.
	 */
	static String getBIOSVersion(IPMIInterface ipmiInterface) throws Exception {
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiInterface);
		byte[] guid = new IPMIMessagingCommand(ipmiInterface).getSystemGUID();
		if (IPMIMessagingCommand.isAMIX9GUID(guid) && new IPMIBMCFileCommand(ipmiInterface).getPowerStatus() == 1) {
			return ipmiX9BIOSOEMCommand.getBIOSVersionForAMIX9AndSystemIsOn();
		}
		return ipmiX9BIOSOEMCommand.getBIOSInfo(0).toStringFromBMC().trim();
	}
}
