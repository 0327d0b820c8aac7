package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

import java.io.ByteArrayOutputStream;

/**
 * Power burst control of the CMM: powers a set of blades up, down, softly down
 * or resets them in one request. The "all" commands take every blade present,
 * the others the blade indexes given (ex: 1 2 5, or 1,3-5).
 */
abstract class BladeBurstCommand extends SuperBladeCommand {
	private byte type;
	private boolean all;
	private byte[] bladeIndexes;

	BladeBurstCommand(byte type, boolean all) {
		this.type = type;
		this.all = all;
	}

	public boolean preValidate() {
		if (all) {
			return true;
		}
		if (parameters == null) {
			MOut.println("Blade index(es) required (ex: 1 2 5)");
			return false;
		}
		int maxBladeSize = getBladeMaxSize();
		ByteArrayOutputStream indexes = new ByteArrayOutputStream();
		for (int i = 0; i < parameters.length; i++) {
			int[] ints = MultiInteger.toIntArray(parameters[i]);
			if (ints == null) {
				MOut.println("Blade index format error: " + parameters[i]);
				return false;
			}
			for (int j = 0; j < ints.length; j++) {
				if (ints[j] < 1 || ints[j] > maxBladeSize) {
					MOut.println("blade Index out of range");
					return false;
				}
				indexes.write(ints[j]);
			}
		}
		bladeIndexes = indexes.toByteArray();
		return true;
	}

	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		if (all) {
			BladeSystemEntity bladeSystem = queryModule(MODULE_BLADE);
			ByteArrayOutputStream indexes = new ByteArrayOutputStream();
			for (int i = 0; i < bladeSystem.getBlades().length; i++) {
				if (bladeSystem.getBlades()[i].getPresent() != 0) {
					indexes.write(i + 1);
				}
			}
			if (indexes.size() == 0) {
				MOut.println("No blade is presented");
				statusCode = 151;
				return;
			}
			bladeIndexes = indexes.toByteArray();
		}

		byte result = ipmiCMMOEMCommand.burstPowerControl(type, bladeIndexes);
		if (result == 0) {
			MOut.println("Done");
			statusCode = 0;
		} else if (result == 1) {
			MOut.println("No enough power");
			statusCode = 215;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
