/*
 * Prints the status table of one InfiniBand module. preValidate accepts index 1 or 2 from the
 * second pre-parameter. On the master only, runCommand loads blade-system data limited to
 * InfiniBand entities. It then reports a login error (146), an absent module (151), or the header
 * and formatted row (0).
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.InfiniBandEntity;

public class InfinibandStatusCommand extends SuperBladeCommand {

	@Override
	public boolean preValidate() {
		byte ibIndex = Byte.parseByte((String) preParameters.get(1));
		if (ibIndex < 1 || ibIndex > 2) {
			MOut.println("Infiniband Index out of range");
			return false;
		}
		else
			return true;
	}

	@Override
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryInfiniBandEntity(true);
		bladeSystem.getData();
		
		if (!bladeSystem.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			return;
		}

		byte index = Byte.parseByte((String) preParameters.get(1));
		// Index 1 or 2 selects array element 0 or 1.
		InfiniBandEntity ib = bladeSystem.getInfiniBands()[index - 1];

		/* check ib presented */
		if (ib.getPresent() == 0) {
			MOut.println("InfiniBand " + index + " is not presented");
			statusCode = 151;
			return;
		}

		MOut.print(ib.toFormatedHeader());
		MOut.print(ib.toFormatedString());
		statusCode = 0;
	}
}
