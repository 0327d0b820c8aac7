/*
 * Prints power supply status, and works only on a master connection (status 150 otherwise). It
 * queries only power supply entities; a failed login gives status 146, and success prints the
 * table and gives 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllPowerSupplyStatusCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		// get power supply status
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryPowerSupplyEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			
			return;
		}
		
		MOut.println(bladeSystem.toPowerSupplyFormatedString());
		
		statusCode = 0;
	}	
	
}
