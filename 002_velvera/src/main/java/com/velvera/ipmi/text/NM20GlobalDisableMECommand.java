/*
 * Sends enableDisableNodeManagerPolicyControl with all three arguments 0, then prints the error
 * message or Done; it takes no arguments.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20GlobalDisableMECommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		try {
			ipmiNM20Command
					.enableDisableNodeManagerPolicyControl(
							(byte) 0,
							(byte) 0, (byte) 0);

		} catch (IPMIException ex) {
			MOut.println(ex.getMessage());
			return;
		}

		MOut.println("Done");
	}
}
