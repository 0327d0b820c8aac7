/*
 * Sends a raw IPMI request built from hexadecimal command-line arguments and prints the reply. The
 * first two parameters give the network function and command, and the remaining ones become data
 * bytes. Too few parameters or a parse failure sets status 147, and a null reply sets 149. A reply
 * prints its completion code, a description when that code is nonzero, and any data bytes in hex.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIMessage;

public class IPMIRawCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		byte netfn, cmd;
		byte[] data;
		if (parameters != null && parameters.length >= 2) {
			try {
				netfn = (byte) Integer.parseInt(parameters[0], 16);
				cmd = (byte) Integer.parseInt(parameters[1], 16);
				int dataSize = parameters.length - 2;
				data = new byte[dataSize];
				for (int i = 0; i < dataSize; i++) {
					data[i] = (byte) Integer.parseInt(parameters[2 + i], 16);
				}
			}
			catch (NumberFormatException ex) {
				MOut.println(ex.getMessage());
				statusCode = 147;
				return;
			}
		}
		else {
			MOut.println("<netFn> <cmd> [data] parameters required.");
			statusCode = 147;
			return;
		}

		IPMIMessage ipmiMessage = new IPMIMessage();
		// The network function moves into the upper six bits before it is passed on, so an
		// argument of "06" is sent as 0x18.
		netfn <<= 2;
		ipmiMessage.setCommandAndData(netfn, cmd, data);
		IPMIMessage resMessage = ipmiCMMOEMCommand.getIPMIInterface().send(ipmiMessage);
		if(resMessage != null) {
			MOut.println(ByteUtility.byteToHex(resMessage.completionCode));
			if (resMessage.completionCode != 0)
				MOut.println("(" + GlobalDefine.getCompletionCodeString(resMessage.completionCode) + ")");
			if (resMessage.data != null && resMessage.data.length != 0)
				MOut.println(ByteUtility.bytesToHex(resMessage.data));
			statusCode = 0;
		}
		else {
			statusCode = 149;
		}
	}
}
