package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.BladeRemoteInfo;
import com.velvera.ipmi.microblade.NodeRemoteInfo;
import com.velvera.ipmi.microblade.NodeSensorInfo;

import java.io.File;
import java.util.StringTokenizer;

/**
 * microBlade bios [&lt;blade index&gt; [node index]] &lt;BIOSFilename&gt;: updates the BIOS of the MicroBlade
 * nodes (all, those of a blade, or one node): a background task "bios update" on the BMC of each node.
 */
public class MicroBladeBiosCommand extends Command {

	@Override
	public void execute() throws Exception {
		if ((getParameters() == null) || (getParameters().length < 1)) {
			MOut.G(this).println("[<blade index> [node index]] <BIOSFilename> is required");
			statusCode = 147;
			return;
		}
		String bladeIndex;
		int nodeIndex = 0;
		String biosFilename;
		BladeRemoteInfo[] aBladeRemoteInfo;

		IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(this.config,
				ipmiMicroBladeOEMCommand);
		if (sessionController == null) {
			MOut.G(this).println("Can't login to " + config.getIp());
			statusCode = STATUS_LOGIN_FAILED;
			return;
		}
		try {
			if (getParameters().length == 1) {
				biosFilename = getParameters()[0];
				aBladeRemoteInfo = ipmiMicroBladeOEMCommand.getAllBladeRemoteInfo((byte) 28); // all blades
			} else {
				bladeIndex = getParameters()[0];
				if (getParameters().length == 2) {
					biosFilename = getParameters()[1];
				} else {
					try {
						nodeIndex = Integer.parseInt(getParameters()[1]);
					} catch (NumberFormatException ex) {
						nodeIndex = -1;
					}
					biosFilename = getParameters()[2];
				}
				aBladeRemoteInfo = new BladeRemoteInfo[1];
				aBladeRemoteInfo[0] = ipmiMicroBladeOEMCommand.getBladeRemoteInfo((byte) NodeSensorInfo
						.getBladeIndex(bladeIndex));
				if (!aBladeRemoteInfo[0].isPresent() || (getParameters().length > 2 && (nodeIndex < 1 || nodeIndex > 4))) {
					MOut.G(this).println("Blade " + bladeIndex + (getParameters().length > 2 ? " Node " + getParameters()[1] : "")
							+ " is not presented");
					statusCode = 151;
					return;
				}
			}
		} finally {
			sessionController.closeSession();
		}

		File file = new File(biosFilename);
		if (!file.isFile()) {
			MOut.G(this).println("File(" + biosFilename + ") not found");
			statusCode = 147;
			return;
		}

		MOut.G(this).print("Check BIOS file...");
		IPMIX9BIOSOEMCommand.BIOSInfo biosInfo = null;
		try {
			biosInfo = new IPMIX9BIOSOEMCommand(null).checkBIOSImage(biosFilename);
		} catch (Exception ex) {
			// not read to the end: not a BIOS image
		}
		if (biosInfo == null) {
			MOut.G(this).println("BIOS File invalid");
			statusCode = 149;
			return;
		}
		MOut.G(this).println("Done (date:" + biosInfo.date + ")");

		for (BladeRemoteInfo bladeRemoteInfo : aBladeRemoteInfo) {
			for (int i = 0; i < bladeRemoteInfo.nodeCount; i++) {
				if (nodeIndex > 0 && i != nodeIndex - 1) {
					continue;
				}
				NodeRemoteInfo nodeRemoteInfo = bladeRemoteInfo.getNodeRemoteInfo(i);
				String commandString = "task run " + nodeRemoteInfo.getBMCPIP() + " "
						+ nodeRemoteInfo.getDecryptedUsername() + " " + nodeRemoteInfo.getDecryptedPassword()
						+ " bios update " + biosFilename;
				// echo the command with the password masked
				MOut.G(this).println("task run " + nodeRemoteInfo.getBMCPIP() + " "
						+ nodeRemoteInfo.getDecryptedUsername() + " **** bios update " + biosFilename);
				Command cmd = getOriginalParser().parse(getOriginalParser().argumentRoot, getCommandArray(commandString));
				if (cmd == null) {
					this.statusCode = 180;
					return;
				}
				cmd.setConfig(this.config);
				cmd.setOriginalParser(getOriginalParser());
				cmd.execute();
			}
		}
		statusCode = 0;
	}

	/**
	 * @return the words of a command line, as the shell gives them to the parser
	 */
	public static String[] getCommandArray(String commandString) {
		StringTokenizer st = new StringTokenizer(commandString, " ");
		String[] array = new String[st.countTokens()];
		for (int i = 0; i < array.length; i++) {
			array[i] = st.nextToken();
		}
		return array;
	}
}
