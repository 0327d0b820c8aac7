/*
 * Prints the hardware information of one present blade. Unlike the BMC commands, it also asks
 * BladeSystemEntity to query motherboard sensors and does not require a detected BMC. Its output
 * comes from ipmiCMMOEMCommand.getBladeHWInfo, formatted by toFormatString.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeConfigCommand extends SuperBladeCommand {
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
		bladeSystem.setIsQueryMBSensorEntity(true);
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
		// The 1-based blade number is passed unchanged here, while the array lookup above
		// subtracts one.
		IPMICMMOEMCommand.BladeHWInfo bladeHWInfo =
			ipmiCMMOEMCommand.getBladeHWInfo(blateIndex);
		MOut.println(bladeHWInfo.toFormatString());

		statusCode = 0;		
	}

}
