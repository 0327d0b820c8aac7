package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * system: the status of all the modules of a SuperBlade system, read from its CMM.
 */
public class SystemCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE;
			return;
		}

		BladeSystemEntity bladeSystemEntity = getBladeSystemEntity();
		if (bladeSystemEntity == null) {
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}

		MOut.G(this).println(bladeSystemEntity.toFormatedString());
		statusCode = STATUS_DONE;
	}
}
