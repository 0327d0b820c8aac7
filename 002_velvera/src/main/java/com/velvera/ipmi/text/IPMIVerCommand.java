/*
 * Prints device information, then prints two OEM firmware strings when the system GUID for the
 * configured IP matches one of four recognised kinds. The OEM command object is built with null
 * and then given this command's IPMI interface. A null device info only skips its line, and status
 * ends at 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class IPMIVerCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface());
		DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
		if(deviceInfo != null)
			MOut.println(deviceInfo.toReadableString());
		
		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		
		if (IPMIMessagingCommand.isCMMGUID(guid) || IPMIMessagingCommand.isPepperconGUID(guid) || IPMIMessagingCommand.isPepperconNoneKVMGUID(guid) || IPMIMessagingCommand.isSIMBL(guid)) {
			IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
			ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
			// Argument 1 fetches the version string and argument 2 the tag, matching the labels
			// printed below.
			String version = ipmiRaritanOEMCommand.getFirmwareVersionFromIPMI(1);
			String tag = ipmiRaritanOEMCommand.getFirmwareVersionFromIPMI(2);
			MOut.println("OEM Version        = " + version);
			MOut.println("OEM Tag            = " + tag);
		}
		
		statusCode = 0;
	}
}
