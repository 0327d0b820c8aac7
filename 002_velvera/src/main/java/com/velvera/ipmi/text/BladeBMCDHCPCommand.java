/*
 * Reads or switches a blade BMC's LAN address mode between DHCP and static. runCommand goes on
 * only in master mode, after a successful chassis login, with the blade present and its BMC
 * detected; it then talks to the blade over IPMB. Exactly one argument, "enable" or "disable",
 * writes the mode and reads it back. Any other argument count only prints the current mode.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCDHCPCommand extends SuperBladeCommand{

	/*
	 * Validate the blade index
	 */
	public boolean preValidate() {
		int  maxBladeSize = getBladeMaxSize();		
		// Byte.parseByte throws NumberFormatException on non-decimal text. Accepted blade numbers
		// run from 1 to getBladeMaxSize() inclusive.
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
		// Blade numbers are 1-based and the array is 0-based, so blade 1 is element 0.
		BladeEntity bladeEntity = bladeSystem.getBlades()[blateIndex-1];
		if (bladeEntity.getPresent() == 0) {				
			MOut.println("Blade " + blateIndex + " is not presented");
			statusCode = 151;
			return;
		}else{
		}
		if (bladeEntity.isSimCardDetectPin() ==false){
			MOut.println("BMC Not Installed");	
			statusCode = 149;
			return;
		}
		
		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmb);
		byte index = Byte.parseByte((String)preParameters.get(1));
		// The IPMB channel equals the blade number, so blade 3 is reached on channel 3.
		ipmb.setChannel(index);
		
		if (parameters == null || parameters.length != 1){		
			printDHCPStatus(ipmiLanCommand);
			statusCode = 0;
			return;
		}

		String isOn = parameters[0];
		boolean result = false;
		if (isOn.equalsIgnoreCase("enable")){
			// printDHCPStatus reads type 2 as DHCP and type 1 as static, so "enable" writes 2 and
			// "disable" writes 1.
			result = ipmiLanCommand.setLanSettingType((byte)2);
		}else if (isOn.equalsIgnoreCase("disable")){
			result = ipmiLanCommand.setLanSettingType((byte)1);
		}else{
			MOut.println("Parameter error!");
			statusCode = 147;
			return;
		}
		
		if ( result == true){
			MOut.println("Done");
			printDHCPStatus(ipmiLanCommand);
			statusCode = 0;
		}else{
			MOut.println("Failed");
			statusCode = 149;
		}
		return; 

	}
	private void printDHCPStatus( IPMILanCommand ipmiLanCommand) {
		byte data = ipmiLanCommand.getLanSettingType();

		switch (data){
		case 1:	
			MOut.println("stataic IP enabled");
			break;
		case 2:	
			MOut.println("DHCP enabled");
			break;
		default:
			MOut.println("unknown LAN setting");
			break;
		}
	}


}
