package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; alias [name]: shows, or sets, the alias name that the CMM keeps for a blade.
 */
public class BladeAliasCommand extends SuperBladeCommand {

	public boolean preValidate() {
		int maxBladeSize = getBladeMaxSize();
		byte bladeIndex = Byte.parseByte((String) preParameters.get(1));
		if (bladeIndex < 1 || bladeIndex > maxBladeSize) {
			MOut.println("blade Index out of range");
			return false;
		}
		if (parameters != null && parameters.length > 1) {
			MOut.println("Usage: blade <index> alias [name]");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		byte bladeIndex = Byte.parseByte((String) preParameters.get(1));
		if (!isBladePresent(bladeIndex)) {
			MOut.println("Blade " + bladeIndex + " is not presented");
			statusCode = 151;
			return;
		}

		if (parameters != null) {
			ipmiCMMOEMCommand.setBladeName(bladeIndex, parameters[0]);
			MOut.println("Done");
		} else {
			String name = ipmiCMMOEMCommand.getBladeName(bladeIndex);
			MOut.println("Blade " + bladeIndex + " alias: " + (name == null ? "" : name));
		}
		statusCode = 0;
	}
}
