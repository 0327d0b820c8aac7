/*
 * Prints switch status, and works only on a master connection (status 150 otherwise). It queries
 * both gigabit-switch and InfiniBand entities and prints the gigabit switch, 10G pass-through and
 * 10G switch tables; a failed login gives 146 and success gives 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllGigabitSwitchStatusCommnad extends SuperBladeCommand {
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		// get switch status
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryGigabitSwitchEntity(true);
		bladeSystem.setIsQueryInfiniBandEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			
			return;
		}
		
		MOut.println(bladeSystem.toGigabitSwitchFormatedString());		
		MOut.println(bladeSystem.to10gPassThruFormatedString());		
		MOut.println(bladeSystem.to10gSwitchString());	
		
		statusCode = 0;
	}

}
