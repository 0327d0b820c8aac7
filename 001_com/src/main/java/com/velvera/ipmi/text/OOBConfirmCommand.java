package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIMessage;

/**
 * ipmi oob confirm &lt;count of raw data&gt; [raw data] &lt;verification offset&gt; &lt;compare byte&gt;
 * &lt;progress byte&gt; &lt;timeout LSB&gt; &lt;timeout MSB&gt; (all in hex): sends the raw request (netFn, cmd,
 * data) once a second until the byte at the verification offset of the answer is the compare byte,
 * and shows the byte at the progress offset meanwhile; gives up after the timeout (seconds).
 */
public class OOBConfirmCommand extends SuperBladeCommand {

	byte netFn;
	byte cmd;
	byte[] data;
	int verifyOffset;
	byte compareByte;
	int progressOffset;
	int timeout;

	public boolean preValidate() {
		try {
			if (parameters == null || parameters.length < 1) {
				throw new IllegalArgumentException();
			}
			int count = Integer.parseInt(parameters[0], 16);
			if (count < 2 || parameters.length != 1 + count + 5) {
				throw new IllegalArgumentException();
			}
			netFn = (byte) Integer.parseInt(parameters[1], 16);
			cmd = (byte) Integer.parseInt(parameters[2], 16);
			data = new byte[count - 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(parameters[3 + i], 16);
			}
			int i = 1 + count;
			verifyOffset = Integer.parseInt(parameters[i], 16);
			compareByte = (byte) Integer.parseInt(parameters[i + 1], 16);
			progressOffset = Integer.parseInt(parameters[i + 2], 16);
			timeout = Integer.parseInt(parameters[i + 3], 16) + (Integer.parseInt(parameters[i + 4], 16) << 8);
		} catch (IllegalArgumentException ex) {
			MOut.G(this).println("Usage: ipmi oob confirm <count of raw data> [raw data] <verification offset>");
			MOut.G(this).println("       <compare byte> <progress byte> <timeout LSB> <timeout MSB>");
			MOut.G(this).println("(hex; raw data: netFn cmd [data], count of raw data >= 2)");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		long end = System.currentTimeMillis() + timeout * 1000L;
		while (true) {
			IPMIMessage ipmiMessage = new IPMIMessage();
			ipmiMessage.setCommandAndData((byte) (netFn << 2), cmd, data);
			IPMIMessage resMessage = ipmiCMMOEMCommand.getIPMIInterface().send(ipmiMessage);
			if (resMessage == null) {
				MOut.G(this).println("No response");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			if (resMessage.completionCode != 0) {
				MOut.G(this).println(ByteUtility.byteToHex(resMessage.completionCode) + " ("
						+ GlobalDefine.getCompletionCodeString(resMessage.completionCode) + ")");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			byte[] res = resMessage.data == null ? new byte[0] : resMessage.data;
			if (progressOffset < res.length) {
				MOut.G(this).println("Progress: " + (res[progressOffset] & 0xFF));
			}
			if (verifyOffset < res.length && res[verifyOffset] == compareByte) {
				MOut.G(this).println("Confirmed: " + ByteUtility.bytesToHex(res));
				statusCode = STATUS_DONE;
				return;
			}
			if (System.currentTimeMillis() >= end) {
				MOut.G(this).println("Timeout: " + ByteUtility.bytesToHex(res));
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			Thread.sleep(1000);
		}
	}
}
