package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

import java.io.File;

/**
 * bios update &lt;filename&gt; [options]: out-of-band BIOS update through the BMC. Needs the product key
 * activated on the BMC (bios setKey). Options:
 * -N preserve NVRAM (no NVRAM overwrite), -MER preserve the ME region, -R reboot the system when done,
 * -checkEqualVersion skip the update if the ROM has the date of the image.
 */
public class BIOSUpdateCommand extends SuperBladeCommand {

	public static final int OPTION_PRESERVE_NVRAM = 0x00000001;
	public static final int OPTION_PRESERVE_ME_REGION = 0x00000002;
	static final int CHUNK_SIZE = 1024;

	int optionFlag;
	boolean reboot;
	boolean checkEqualVersion;

	public void usage() {
		MOut.G(this).println("Usage: bios update <filename> [options]");
		MOut.G(this).println("  -N                 preserve NVRAM");
		MOut.G(this).println("  -MER               preserve ME region");
		MOut.G(this).println("  -R                 reboot the system after the update");
		MOut.G(this).println("  -checkEqualVersion skip the update if the BIOS ROM is of the image's date");
	}

	public boolean preValidate() {
		optionFlag = 0;
		reboot = false;
		checkEqualVersion = false;
		if (parameters == null) {
			MOut.G(this).println("BIOS filename is needed");
			usage();
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		for (int i = 1; i < parameters.length; i++) {
			String option = parameters[i];
			if (option.equalsIgnoreCase("-N")) {
				optionFlag |= OPTION_PRESERVE_NVRAM;
			} else if (option.equalsIgnoreCase("-MER")) {
				optionFlag |= OPTION_PRESERVE_ME_REGION;
			} else if (option.equalsIgnoreCase("-R")) {
				reboot = true;
			} else if (option.equalsIgnoreCase("-checkEqualVersion")) {
				checkEqualVersion = true;
			} else {
				MOut.G(this).println("Unknown option: " + option);
				usage();
				return false;
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		if (!ipmiX9BIOSOEMCommand.checkIfSupportBIOSUpdate()) {
			MOut.G(this).println("This device does not support the BIOS update");
			statusCode = STATUS_EXECUTE_NOT_SUPPORTED_DEVICE;
			return;
		}
		if (ipmiX9BIOSOEMCommand.checkIfProductNotActivated()) {
			MOut.G(this).println("Product key is not activated (bios setKey <ProductKey>)");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}

		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("BIOS update must not be interrupted once it is started.");
		MOut.G(this).println("**************************************************************");
		ipmiX9BIOSOEMCommand.setMOut(MOut.G(this));
		boolean result;
		try {
			result = ipmiX9BIOSOEMCommand.flashBIOSNew(CHUNK_SIZE, optionFlag, parameters[0], 1, reboot, true,
					checkEqualVersion, 0);
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			result = false;
		}
		statusCode = result ? STATUS_DONE : STATUS_EXECUTE_FAILED;
	}
}
