/*
 * Prints blade status, and works only on a master connection (status 150 otherwise). It queries
 * only blade entities; a failed login gives status 146, and success prints the table and gives 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllBladeStatusCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			
			return;
		}
		
		MOut.println(bladeSystem.toBladeFormatedString());
		
		statusCode = 0;
	}

}
