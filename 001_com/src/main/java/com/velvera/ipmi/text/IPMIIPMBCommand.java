package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIMessage;

/**
 * ipmb <ch> <addr> <netFn> <cmd> [data]: sends a request through the BMC to the controller
 * at IPMB address addr on channel ch (Send Message, standard IPMB); all numbers in hex.
 */
public class IPMIIPMBCommand extends SuperBladeCommand {

	byte channel;
	byte address;
	byte netfn;
	byte cmd;
	byte[] data;

	public boolean preValidate() {
		if (parameters == null || parameters.length < 4) {
			MOut.G(this).println("<ch> <addr> <netFn> <cmd> [data] parameters required");
			return false;
		}
		try {
			channel = (byte) Integer.parseInt(parameters[0], 16);
			address = (byte) Integer.parseInt(parameters[1], 16);
			netfn = (byte) Integer.parseInt(parameters[2], 16);
			cmd = (byte) Integer.parseInt(parameters[3], 16);
			data = new byte[parameters.length - 4];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(parameters[4 + i], 16);
			}
		} catch (NumberFormatException ex) {
			MOut.G(this).println(ex.getMessage());
			return false;
		}
		return true;
	}

	/** The IPMB path the request takes (IPMB.IPMB_TYPE_*). */
	protected int getIpmbType() {
		return IPMB.IPMB_TYPE_STANDARD;
	}

	public void runCommand() throws Exception {
		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(getIpmbType());
		ipmb.setChannel(channel);
		ipmb.setAddress(address);

		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) (netfn << 2), cmd, data);
		IPMIMessage resMessage = ipmb.send(ipmiMessage);
		if (resMessage != null) {
			MOut.G(this).println("Completion code = " + ByteUtility.byteToHex(resMessage.completionCode) + "h");
			if (resMessage.completionCode != 0)
				MOut.G(this).println("(" + GlobalDefine.getCompletionCodeString(resMessage.completionCode) + ")");
			if (resMessage.data != null && resMessage.data.length != 0)
				MOut.G(this).println("Return data = " + ByteUtility.bytesToHex(resMessage.data));
			statusCode = 0;
		} else {
			MOut.G(this).println("No response");
			statusCode = 149;
		}
	}
}
