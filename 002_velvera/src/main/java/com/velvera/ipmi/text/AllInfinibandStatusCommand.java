/*
 * Prints InfiniBand status, and works only on a master connection (status 150 otherwise). It
 * queries only InfiniBand entities and prints both the InfiniBand and IB QDR tables; a failed
 * login gives 146 and success gives 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllInfinibandStatusCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		// get InfiniBand status
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryInfiniBandEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			
			return;
		}
		
		MOut.println(bladeSystem.toInfiniBandFormatedString());	
		MOut.println(bladeSystem.toIBQDRFormatedString());	
		
		statusCode = 0;
	}	
	
}
