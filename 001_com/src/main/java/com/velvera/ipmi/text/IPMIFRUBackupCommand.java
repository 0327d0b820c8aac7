package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIFRUCommand;

import java.io.FileOutputStream;
import java.io.IOException;

public class IPMIFRUBackupCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Please specify filename");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		byte[] raw = ipmiFRUCommand.getFRURawData();
		if (raw == null) {
			MOut.G(this).println("Read FRU failed");
			statusCode = 149;
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(parameters[0]);
			out.write(raw);
		} catch (IOException ex) {
			MOut.G(this).println(ex.toString());
			statusCode = 149;
			return;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		MOut.G(this).println("done (" + raw.length + " bytes)");
		statusCode = 0;
	}
}
