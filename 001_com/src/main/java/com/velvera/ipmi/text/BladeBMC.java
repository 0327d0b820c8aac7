package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * The BMC (SIMBL) of a blade, reached through the CMM over IPMB: the checks that
 * the blade BMC commands make before they talk to it.
 */
class BladeBMC {

	/**
	 * @return true if the blade index of the command line names a slot of the chassis
	 */
	static boolean validateIndex(SuperBladeCommand command) {
		int maxBladeSize = command.getBladeMaxSize();
		byte bladeIndex = Byte.parseByte((String) command.preParameters.get(1));
		if (bladeIndex < 1 || bladeIndex > maxBladeSize) {
			MOut.println("blade Index out of range");
			return false;
		}
		return true;
	}

	/**
	 * Checks that the command runs on the master CMM and that the blade is there with its
	 * BMC installed.
	 * @return the IPMB interface to the blade's BMC, or null (message printed, status code set)
	 */
	static IPMB open(SuperBladeCommand command) {
		if (!command.isMaster) {
			command.printSlaveCMMUnavailableMessage();
			command.statusCode = 150;
			return null;
		}

		BladeSystemEntity bladeSystem = new BladeSystemEntity(command.config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			command.statusCode = 146;
			return null;
		}

		byte bladeIndex = Byte.parseByte((String) command.preParameters.get(1));
		BladeEntity bladeEntity = bladeSystem.getBlades()[bladeIndex - 1];
		if (bladeEntity.getPresent() == 0) {
			MOut.println("Blade " + bladeIndex + " is not presented");
			command.statusCode = 151;
			return null;
		}
		if (!bladeEntity.isSimCardDetectPin()) {
			MOut.println("BMC Not Installed");
			command.statusCode = 149;
			return null;
		}

		IPMB ipmb = new IPMB(command.ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(IPMB.IPMB_TYPE_CMM_OEM);
		ipmb.setChannel(bladeIndex);
		return ipmb;
	}

	/** What a command does on the blade's BMC. */
	interface Body {
		void run() throws Exception;
	}

	/**
	 * Runs body with the command's IPMI commands pointed at the blade's BMC (see open), and points
	 * them back at the CMM afterwards.
	 */
	static void run(SuperBladeCommand command, Body body) throws Exception {
		IPMB ipmb = open(command);
		if (ipmb == null) {
			return;
		}
		IPMIInterface cmm = command.ipmiCMMOEMCommand.getIPMIInterface();
		command.ipmiCMMOEMCommand.setIPMIInterface(ipmb);
		try {
			body.run();
		} finally {
			command.ipmiCMMOEMCommand.setIPMIInterface(cmm);
		}
	}
}
