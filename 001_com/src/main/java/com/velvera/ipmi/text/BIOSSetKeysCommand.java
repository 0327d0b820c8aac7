package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * bios setKeys &lt;file&gt;: activates the product keys of a file, one BMC a line: "IP [MAC] ProductKey"
 * (the lines that "bios getMACs" writes, with the key added). Lines starting with # are skipped.
 * Logs into each IP with the tool's username and password.
 */
public class BIOSSetKeysCommand extends Command {

	public void execute() throws Exception {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: bios setKeys <file>");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}
		File file = new File(parameters[0]);
		if (!file.isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		int done = 0;
		int failed = 0;
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				StringTokenizer st = new StringTokenizer(line, " \t,");
				String ip = st.nextToken();
				String key = null;
				while (st.hasMoreTokens()) {
					key = st.nextToken();
				}
				byte[] keyBytes = BIOSSetKeyCommand.toProductKeyBytes(key);
				if (!SuperBladeTool.validateIP(ip) || keyBytes == null) {
					MOut.G(this).println(line + " : format error (IP [MAC] " + BIOSSetKeyCommand.KEY_FORMAT + ")");
					failed++;
					continue;
				}
				MOut.G(this).print(ip + " : ");
				if (setKey(ip, keyBytes) == STATUS_DONE) {
					done++;
				} else {
					failed++;
				}
			}
		} finally {
			in.close();
		}
		MOut.G(this).println(done + " activated, " + failed + " failed");
		statusCode = failed == 0 ? STATUS_DONE : STATUS_EXECUTE_FAILED;
	}

	int setKey(String ip, byte[] key) {
		IPMIInterfaceConfig aConfig = new IPMIInterfaceConfig();
		aConfig.setIp(ip);
		aConfig.setUserName(config.getUserName());
		aConfig.setPassword(config.getPassword());
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(aConfig, ipmiX9BIOSOEMCommand);
		if (sessionController == null) {
			MOut.G(this).println("no answer or login failed");
			return STATUS_LOGIN_FAILED;
		}
		try {
			return BIOSSetKeyCommand.setKey(this, ipmiX9BIOSOEMCommand, key);
		} finally {
			sessionController.closeSession();
		}
	}
}
