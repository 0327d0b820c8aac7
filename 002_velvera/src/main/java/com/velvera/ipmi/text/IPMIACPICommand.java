/*
 * Reads the ACPI power state through an IPMIGlobalCommand built on the CMM OEM command's IPMI
 * interface, and prints the state with its description.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;

public class IPMIACPICommand extends SuperBladeCommand {

	@Override
	public void runCommand() throws Exception {
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(
				ipmiCMMOEMCommand.getIPMIInterface());

		ACPIInfo acpi = ipmiGlobalCommand.getACPI();

		MOut.println("ACPI Power Status: " + acpi.getSystemStateInfo() + " ("
				+ acpi.getSystemStateDescription() + ")");
	}
}
