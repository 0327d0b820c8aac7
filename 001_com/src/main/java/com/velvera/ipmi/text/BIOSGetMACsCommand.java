package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * bios getMACs &lt;start&gt; &lt;end&gt; &lt;netMask&gt; &lt;file&gt;: logs into each IP of the range (with the
 * tool's username and password) and writes "IP MAC" of each BMC that answers into the file, one a
 * line. Product keys are issued per MAC: with the key added at the end of each line the file is the
 * input of "bios setKeys".
 */
public class BIOSGetMACsCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 4) {
			MOut.G(this).println("Usage: bios getMACs <start> <end> <netMask> <file>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		ArrayList<String> list;
		try {
			list = new FindCommand().allAddress(parameters[0], parameters[1], parameters[2]);
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		PrintWriter out = new PrintWriter(new FileWriter(parameters[3]));
		int count = 0;
		try {
			for (int i = 0; i < list.size(); i++) {
				String ip = list.get(i);
				String mac = getMAC(ip);
				if (mac == null) {
					MOut.G(this).println(ip + " no answer or login failed");
					continue;
				}
				MOut.G(this).println(ip + " " + mac);
				out.println(ip + " " + mac);
				count++;
			}
		} finally {
			out.close();
		}
		MOut.G(this).println(count + " MAC address(es) written to " + parameters[3]);
		statusCode = STATUS_DONE;
	}

	/* the MAC address of the BMC at ip, or null if it could not be read */
	String getMAC(String ip) {
		IPMIInterfaceConfig aConfig = new IPMIInterfaceConfig();
		aConfig.setIp(ip);
		aConfig.setUserName(config.getUserName());
		aConfig.setPassword(config.getPassword());
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(aConfig, ipmiLanCommand);
		if (sessionController == null) {
			return null;
		}
		try {
			return ipmiLanCommand.getMAC2Ex();
		} catch (Exception ex) {
			return null;
		} finally {
			sessionController.closeSession();
		}
	}
}
