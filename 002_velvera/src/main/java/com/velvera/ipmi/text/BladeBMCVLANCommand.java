/*
 * Reads or sets VLAN tagging on a blade BMC's LAN interface over IPMB. The master, login, presence
 * and BMC detect checks run first. Exactly two arguments, "enable" or "disable" plus a decimal
 * tag, trigger a write followed by a read-back; any other count prints the current state. An
 * IPMIException from the LAN calls is caught and reported as status 149 instead of escaping
 * runCommand.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCVLANCommand extends SuperBladeCommand {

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
		ipmb.setChannel(index);

		if (parameters == null || parameters.length != 2){		
			// Status is set to 0 before printing so that a failed read inside printVLANStatus can
			// replace it with 149.
			statusCode = 0;
			printVLANStatus(ipmiLanCommand);
			return;
		}
		int vlanTag = 0;
		boolean isEnable = false;

		boolean result = false;
		if (parameters[0].equalsIgnoreCase("enable")){
			isEnable = true;
		}else if (parameters[0].equalsIgnoreCase("disable")){
			isEnable = false;
		}else{
			MOut.println("Parameter error!");
			statusCode = 147;
			return;
		}
		try {
			// The tag is parsed as decimal, not hex. "disable" still needs a tag argument, because
			// the count must be two.
			vlanTag = Integer.parseInt(parameters[1]);
		}catch (NumberFormatException ex) {			
			MOut.println("VLAN Tag invalid");
			statusCode = 147;
			return;
		}
		// The accepted range is 0 to 4094 inclusive. "enable 100" passes, while "enable 4095" and
		// "enable -1" give status 147.
		if (vlanTag > 4094 || vlanTag < 0) {
			MOut.println("VLAN Tag Invalid. 0 < vlanTag < 4095 ");
			statusCode = 147;
			return;
		}

		try {
			result = ipmiLanCommand.setVLANEnabled(isEnable,vlanTag);
			if ( result == true){
				MOut.println("Done");
				printVLANStatus(ipmiLanCommand);
				statusCode = 0;
			}else{
				MOut.println("Failed");
				statusCode = 149;
			}	
		}catch (IPMIException ipmiEx) {			
			MOut.println(ipmiEx.getMessage());
			statusCode = 149;
			return;
		}
		return; 

	}
	/**
	 * Prints the enable flag and the tag. If either read throws, only "failed" is printed and
	 * status becomes 149.
	 */
	private void printVLANStatus( IPMILanCommand ipmiLanCommand) {

		boolean isEnable;
		int data = 0;
		try {
			isEnable = ipmiLanCommand.isVLANEnabled();
			data = ipmiLanCommand.getVLANTag();			
		}catch (IPMIException ex) {
			MOut.println("failed");
			statusCode = 149;
			return;
		}
		MOut.println("VLAN : " + ((isEnable==true) ? "Enable": "Disable"));
		MOut.println("VLAN Tag: " + data);
	}

}
