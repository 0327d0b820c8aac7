package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIFanModeCommand extends SuperBladeCommand {

	static final String[] MODES = {"Standard", "Full", "Optimal", "PUE2", "HeavyIO"};

	byte mode = -1;

	public String[] getSubCommandsForTabCompletion() {
		return new String[] {"0", "1", "2", "3", "4"};
	}

	public boolean preValidate() {
		mode = -1;
		if (parameters != null) {
			if (!parameters[0].matches("[0-4]")) {
				MOut.G(this).println("Invalid fan mode: " + parameters[0]);
				printModes();
				return false;
			}
			mode = Byte.parseByte(parameters[0]);
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		byte current;
		try {
			current = ipmiOEMCommand.getFanMode();
		} catch (IPMIException ex) {
			MOut.G(this).println("Not a supported device (" + ex.getMessage() + ")");
			statusCode = 153;
			return;
		}
		try {
			if (mode != -1) {
				ipmiOEMCommand.setFanMode(mode);
				MOut.G(this).println("Done");
				current = ipmiOEMCommand.getFanMode();
			}
		} catch (IPMIException ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = 149;
			return;
		}
		MOut.G(this).println("Current Fan Mode: [ " + (current >= 0 && current < MODES.length ? MODES[current] : "Unknown ("
				+ current + ")") + " ]");
		if (mode == -1) {
			MOut.G(this).println("");
			printModes();
		}
		statusCode = 0;
	}

	private void printModes() {
		MOut.G(this).println("Parameter for setting:");
		for (int i = 0; i < MODES.length; i++) {
			MOut.G(this).println(i + ":" + MODES[i]);
		}
	}
}
