package com.velvera.ipmi.text;

import com.velvera.ipmi.ATENFlash;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

/**
 * flashh <filename>: flashes the firmware (*.bin) of an ATEN BMC on Hermon (X8, X9).
 */
public class IPMIFlashATENCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Firmware filename is needed");
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		if (!IPMIMessagingCommand.isATENGUID(guid)) {
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for updating Hermon BMC firmware (*.bin)");
			statusCode = 153;
			return;
		}

		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("Firmware upgrade must not be interrupted once it is started.");
		MOut.G(this).println("Once you get error after Upgrading, please use local KCS tool");
		MOut.G(this).println("for recovery.");
		MOut.G(this).println("**************************************************************");

		ATENFlash atenFlash = new ATENFlash();
		atenFlash.setMOut(MOut.G(this));
		boolean result = atenFlash.flash(config.getIp(), config.getUserName(), config.getPassword(), parameters[0]);
		statusCode = result ? 0 : 149;
	}
}
