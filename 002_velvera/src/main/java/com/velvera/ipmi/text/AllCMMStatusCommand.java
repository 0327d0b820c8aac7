/*
 * Prints the status of the chassis management modules, then the IP of each present module. Only
 * CMM entities are queried; a slave connection stops with status 150 and a failed login with 146.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

public class AllCMMStatusCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		// get cmm status
		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryCMMModuleEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			
			return;
		}
		
		MOut.println(bladeSystem.toCMMFormatedString());
		
		// find out current CMM
		int currentCMM = 0;
		// If more than one module reports connected, the last one wins; if none does, currentCMM
		// stays 0.
		for (int i = 0; i < bladeSystem.getCmmModules().length; i++) {
			if (bladeSystem.getCmmModules()[i].isConnected()) {
				MOut.println("CMM " + ( i + 1 ) + " is being managed now");
				currentCMM = i;
			}
		}

		MOut.println("");
		
		MOut.println("CMM IP address:");
		MOut.println("---------------");		
		// Entries 0 and 1 are read directly, so the array must hold at least two modules.
		CMMModuleEntity cmm1 = bladeSystem.getCmmModules()[0];
		CMMModuleEntity cmm2 = bladeSystem.getCmmModules()[1];

		String otherCMMIP = ipmiCMMOEMCommand.getCMMOtherIP();
		// The configured IP belongs to the managed module and otherCMMIP to its peer. For example,
		// with module 2 managed, CMM 1 shows otherCMMIP and CMM 2 shows config.getIp().
		if (currentCMM == 0) {
			if (cmm1.getPresent() > 0) {
				MOut.println("CMM 1 IP: " + config.getIp() );
			}
			if (cmm2.getPresent() > 0) {
				MOut.println("CMM 2 IP: " + otherCMMIP );
			}
		} else {
			if (cmm1.getPresent() > 0) {
				MOut.println("CMM 1 IP: " + otherCMMIP );
			}
			if (cmm2.getPresent() > 0) {
				MOut.println("CMM 2 IP: " + config.getIp() );
			}			
		}
		
		
		statusCode = 0;
	}	
	
}
