/*
 * Turns an InfiniBand module's power on or off, or resets it. preValidate requires the index in
 * the second pre-parameter to be 1 or 2, and maps the first parameter, ignoring case, to
 * subCommand. runCommand then requires the master CMM, checks that the module is present, and
 * sends the matching OEM call. Status is 0 on success, 149 when the call fails, 150 when not
 * master and 151 when the module is absent.
 */
package com.velvera.ipmi.text;

public class InfinibandPowerCommand extends SuperBladeCommand {
	public static final int ON = 0;
	public static final int OFF = 1;
	public static final int RESET = 2;

	/**
	 * Stays -1 until preValidate picks a subcommand; if runCommand runs with -1, no case matches
	 * and statusCode is left unchanged.
	 */
	private int subCommand = -1;

	@Override	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "on", "off", "reset" };
	}

	@Override
	public boolean preValidate() {
		boolean passValidate = false;
		// Byte.parseByte throws NumberFormatException for a non-numeric index or one outside
		// -128..127.
		byte ibIndex = Byte.parseByte((String) preParameters.get(1));
		if (ibIndex < 1 || ibIndex > 2) {
			MOut.println("Infiniband Index out of range");
			return false;
		}

		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("on")) {
				subCommand = ON;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("off")) {
				subCommand = OFF;
				passValidate = true;
			}
			else if (parameters[0].equalsIgnoreCase("reset")) {
				subCommand = RESET;
				passValidate = true;
			}
		}

		if (!passValidate) {
			MOut.println("Available command: on,off,reset");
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

		byte ibIndex = Byte.parseByte((String) preParameters.get(1));
		/* check ibIedx present */
		if (!isIBPresent(ibIndex)) {
			MOut.println("Infiniband " + ibIndex + " is not present");
			statusCode = 151;
			return;
		}

		boolean boolResult;
		switch (subCommand) {
		case ON:
			boolResult = ipmiCMMOEMCommand.enableInfinibandPower(ibIndex, (byte) 0x01);
			if (boolResult) {
				MOut.println("Done");
				statusCode = 0;
			}
			else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case OFF:
			boolResult = ipmiCMMOEMCommand.enableInfinibandPower(ibIndex, (byte) 0x00);
			if (boolResult) {
				MOut.println("Done");
				statusCode = 0;
			}
			else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case RESET:
			boolResult = ipmiCMMOEMCommand.resetInfiniband(ibIndex);
			if (boolResult) {
				MOut.println("Done");
				statusCode = 0;
			}
			else {
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		}
	}
}
