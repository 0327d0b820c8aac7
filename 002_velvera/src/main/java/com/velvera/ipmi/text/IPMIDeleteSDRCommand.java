/*
 * Deletes one SDR record whose decimal record ID is the only parameter. It first asks for an SDR
 * reservation ID, because the delete request carries it. On a nonzero completion code it prints
 * that code's text, and it reports success only when the code is 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMISDRCommand;

public class IPMIDeleteSDRCommand extends SuperBladeCommand {

	public IPMIDeleteSDRCommand() {

	}

	@Override
	public void runCommand() throws Exception {
		// The SDR command is built without an interface and is given the one from
		// ipmiCMMOEMCommand before any request is sent.
		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(null);
		ipmiSDRCommand.setIPMIInterface(this.ipmiCMMOEMCommand
				.getIPMIInterface());

		if ((parameters == null) || parameters.length != 1) {
			MOut.println("<SDR recordID> parameters required.");
			MOut.println("Command \"ipmi sensor\" shows recordID");
			statusCode = 147;
			return;
		}

		boolean result = false;
		int recordID;
		try {
			recordID = Integer.parseInt(parameters[0], 10);
		} catch (NumberFormatException ex) {
			MOut.println(ex.getMessage());
			statusCode = 147;
			return;
		}

		byte recordIDBytes[] = new byte[2];
		// The record ID is sent as two bytes, the width of an SDR record ID; intTo2Bytes sets
		// their order.
		ByteUtility.intTo2Bytes(recordIDBytes, 0, recordID);

		byte reservationID[] = ipmiSDRCommand.getSDRReservationID();
		if (reservationID == null) {
			MOut.println("Get reservation ID error");
			statusCode = 149;
			return;
		}

		IPMIMessage resMessage = ipmiSDRCommand.deleteSDRCommand(
				reservationID, recordIDBytes);

		// A null response leaves result false, so the command ends with "Failed" and status 149
		// and prints no completion-code text.
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				result = true;
			} else {
				MOut.println(GlobalDefine
						.getCompletionCodeString(resMessage.completionCode));
				result = false;
			}
		}

		if (result) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
