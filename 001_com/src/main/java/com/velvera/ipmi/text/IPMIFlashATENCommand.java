package com.velvera.ipmi.text;

import com.velvera.ipmi.ATENFlash;
import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * flashh <filename>: flashes the firmware (*.bin) of an ATEN BMC on Hermon (X8, X9).
 */
public class IPMIFlashATENCommand extends FirmwareFileCommand {

	public void runCommand() throws Exception {
		if (!checkDevice(IPMIMessagingCommand.isATENGUID(guid), "updating Hermon BMC firmware (*.bin)")) {
			return;
		}

		printWarning(new String[] {NOT_INTERRUPTED, "Once you get error after Upgrading, please use local KCS tool",
				"for recovery."});

		ATENFlash atenFlash = new ATENFlash();
		atenFlash.setMOut(MOut.G(this));
		boolean result = atenFlash.flash(config.getIp(), config.getUserName(), config.getPassword(), parameters[0]);
		statusCode = result ? 0 : 149;
	}
}
