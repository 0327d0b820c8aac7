package com.velvera.ipmi.text;

/**
 * flash, flashw, flashh, flashr &lt;filename&gt;: flashes a firmware file on the kind of BMC that
 * each subclass is for.
 */
public abstract class FirmwareFileCommand extends InputFileCommand {

	static final String NOT_INTERRUPTED = "Firmware upgrade must not be interrupted once it is started.";

	protected String getFileMissingMessage() {
		return "Firmware filename is needed";
	}

	/**
	 * @param supported whether the BMC (its GUID) is the kind the command is for
	 * @param usedFor what the command is used for, e.g. "updating SIM IPMI firmware"
	 * @return supported; if not, the message is printed and the status code set
	 */
	protected boolean checkDevice(boolean supported, String usedFor) {
		if (!supported) {
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for " + usedFor);
			statusCode = 153;
		}
		return supported;
	}
}
