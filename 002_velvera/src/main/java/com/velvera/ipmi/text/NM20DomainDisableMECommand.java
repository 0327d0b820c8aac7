/*
 * Sends enableDisableNodeManagerPolicyControl with first argument 2, the given domain ID and
 * policy 0; without an argument it prints usage.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20DomainDisableMECommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters == null || this.parameters.length < 1) {
			MOut.println("domainDisable <domain ID>");
			MOut.println("domain ID:");
			MOut.println("0 – Entire platform");
			MOut.println("1 – CPU subsystem");
			MOut.println("2 – Memory subsystem");
			return;
		}

		byte id = -1;

		// With more than one argument, the parse is skipped and id stays -1, which is sent as is.
		if (this.parameters != null && this.parameters.length == 1) {
			try {
				id = Byte.parseByte(this.parameters[0]);
			} catch (NumberFormatException ex) {
				MOut.print(ex.getMessage());
				return;
			}
		}

		try {
			ipmiNM20Command
					.enableDisableNodeManagerPolicyControl(
							(byte) 2,
							id, (byte) 0);

		} catch (IPMIException ex) {
			// Only IPMIException is caught here; other exceptions propagate to the caller.
			MOut.println(ex.getMessage());
			return;
		}

		MOut.println("Done");
	}
}
