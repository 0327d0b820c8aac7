/*
 * Shows or sets the IP address of a blade's BMC over IPMB. After the master, login and presence
 * checks, runCommand treats a set BMC detect pin as an installed BMC. One argument is validated
 * and written by writeSIMBLIP. No argument, or more than one, shows the address through
 * showSIMBLIP, but only if the chassis reports IPMB support. Both helpers wrap the current
 * interface of ipmiCMMOEMCommand in an IPMB object on a channel equal to the blade number. They
 * switch the normal-function-command flag off for just their one LAN call.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCIPSettingCommand extends SuperBladeCommand {

	public boolean preValidate() {			
		int  maxBladeSize = getBladeMaxSize();		
		byte blateIndex = Byte.parseByte((String)preParameters.get(1));

		if (blateIndex >= 1 && blateIndex <= maxBladeSize) {
			// OK
		}else {
			MOut.println("blade Index out of range");
			return false;
		}

		return true;
	}
	

	public void runCommand() throws Exception {		
		if ( isMaster == false){
			printSlaveCMMUnavailableMessage();	
			statusCode = 150;
			return;
		}

		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);

		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();

		if (bladeSystem.isLoginSuccessful ==true){
		}else{
			MOut.println("Login error!");
			statusCode = 146;
			return;			
		}

		
		byte blateIndex = Byte.parseByte((String)preParameters.get(1));
		BladeEntity bladeEntity = bladeSystem.getBlades()[blateIndex-1];
		if (bladeEntity.getPresent() == 0) {			
			MOut.println("Blade " + blateIndex + " is not presented");
			statusCode = 151;
			return;
		}
		if (bladeEntity.isSimCardDetectPin() ==true)
		{
			if ( parameters !=null && parameters.length == 1){
				String newIP = parameters[0];
				if( IPMILanCommand.isIPAddress(newIP) !=true){
					MOut.println("IP format error!");
					statusCode = 147;
					return;
				}
				if (newIP.equals("0.0.0.0")){
					MOut.println("IP cannot be 0.0.0.0!");
					statusCode = 147;
					return;
				}
				boolean bOK = writeSIMBLIP(newIP);
				if (bOK == false){
					MOut.println("Failed");
					statusCode = 149;
				}else{
					MOut.println("Done");
					statusCode = 0;
				}
			}
			else{
				if (bladeSystem.isIsSupportIPMB() ==true){
					showSIMBLIP();
					statusCode = 0;
				}else{
					MOut.println("BMC installed, but cannot get IP");							
					statusCode = 149;
				}
			}			
		}else{
			MOut.println("BMC Not Installed");			
			statusCode = 149;
			return;
		}
	}
	
	/**
	 * Prints the address that was read, or "BMC Installed" when getIP returns null. When
	 * sessionController is null, nothing is read or printed.
	 */
	public void showSIMBLIP(){
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiLanCommand.setIPMIInterface(ipmb);
		byte index = Byte.parseByte((String)preParameters.get(1));
		ipmb.setChannel(index);
		String ip;

		if (sessionController !=null){
			// The flag is off only around getIP and is turned back on right after.
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
			ip = ipmiLanCommand.getIP();
			ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
			
			if (ip !=null)			
				MOut.println(ip);
			else
				MOut.println("BMC Installed");
		}
	}
	
	/**
	 * Returns the boolean from setIP, which runCommand turns into "Done" with status 0 or "Failed"
	 * with status 149.
	 */
	public boolean writeSIMBLIP(String ip){
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);

		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		ipmiLanCommand.setIPMIInterface(ipmb);
		byte index = Byte.parseByte((String)preParameters.get(1));
		ipmb.setChannel(index);
		boolean result = false;

		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(false);
		result = ipmiLanCommand.setIP(ip);
		ipmiCMMOEMCommand.setEnabledNormalFunctionCommand(true);
		return result;
	}
		

}
