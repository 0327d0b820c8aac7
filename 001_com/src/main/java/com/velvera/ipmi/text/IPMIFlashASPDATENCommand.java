/*
 * Validates a firmware file and an optional preserve flag, checks through the system GUID that the
 * target is a supported board, then flashes it through ATENFlash with the host's IP and
 * credentials. preValidate must run before runCommand: it resets the option fields and builds the
 * options string that runCommand scans for -ver, -checkequalversion and -w1 to -w4. Status is 0 on
 * success, 149 when the flash returns false and 153 for an unsupported device.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ATENFlash;
import com.velvera.ipmi.IPMIMessagingCommand;

import java.io.File;

public class IPMIFlashASPDATENCommand extends SuperBladeCommand
{
	public void usage()
	{
		MOut.G(this).println("flasha <filename> [Preserve_opt]");
		MOut.G(this).println("Preserve option (Supported fw v1.04 or later):");
		MOut.G(this).println("0: Do not preserve config");
		MOut.G(this).println("1: Preserve config [deafult option]");		
	}

	public boolean preValidate()
	{
		// Reset on each validation so flags from an earlier run don't carry into this one.
		options = null;
		checkEqualVersion = false;
		delayAfterUpdate = 0;

		if (parameters == null)
		{
			MOut.G(this).println("Firmware filename is needed");
			MOut.G(this).println("");
			usage();
			return false;
		}
		File file = new File(parameters[0]);
		if (file.isFile() == false)
		{
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		
		// The second parameter must parse to 0 or 1, so a flag placed there, such as -ver, fails
		// validation; flags only work after a preserve value, as in "flasha fw.bin 1 -w2".
		if (parameters.length > 1)
		{
			String tempPreserveConfig = parameters[1];
			try
			{
				preserveConfig = Integer.parseInt(tempPreserveConfig);
			}
			catch (NumberFormatException e)
			{
				MOut.G(this).println("Invalid preserve config value [0|1]");
				return false;
			}
			if (preserveConfig != 0 && preserveConfig != 1)
			{
				MOut.G(this).println("Invalid preserve config value [0|1]");
				return false;
			}
		}
		
		// Every parameter after the file name, the preserve value included, is joined with
		// trailing spaces for the substring checks in runCommand.
		if (parameters.length > 1)
		{
			for (int i = 1; i < parameters.length; i++)
			{
				options += parameters[i] + " ";
			}
		}
		return true;
	}

	public boolean checkIfSupportedDevice()
	{
		IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(
				ipmiCMMOEMCommand.getIPMIInterface());
		byte guid[] = ipmiMessagingCommand.getSystemGUID();
		// A GUID matching any one of the three device families counts as supported.
		if (!IPMIMessagingCommand.isATENAspeedGUID(guid)
				&& !IPMIMessagingCommand.isMicroBladeCMMGUID(guid)
				&& !IPMIMessagingCommand.isMicroBladeNodeGUID(guid))
		{
			return false;
		}
		return true;
	}

	String options;
	int preserveConfig = 1;
	boolean checkEqualVersion = false;
	int delayAfterUpdate = 0;

	public void runCommand() throws Exception
	{
		if (checkIfSupportedDevice() == false)
		{
			MOut.G(this).println("Not a supported device");
			MOut.G(this).println("This command is used for updating ASPEED BMC firmware (*.bin)");
			statusCode = 153;
			return;
		}

		// Matching is a case-insensitive substring search; -ver only prints the file's firmware
		// version and returns without flashing.
		if (options != null && options.toLowerCase().indexOf("-ver") != -1)
		{
			showFirmwareVer(parameters[0]);
			return;
		}
		if (options != null && options.toLowerCase().indexOf("-checkequalversion") != -1)
		{
			checkEqualVersion = true;
		}
		// The later checks override earlier ones, so with both -w1 and -w4 the delay ends at 240
		// seconds.
		if (options != null && options.toLowerCase().indexOf("-w1") != -1)
		{
			delayAfterUpdate = 60;
		}
		if (options != null && options.toLowerCase().indexOf("-w2") != -1)
		{
			delayAfterUpdate = 120;
		}
		if (options != null && options.toLowerCase().indexOf("-w3") != -1)
		{
			delayAfterUpdate = 180;
		}
		if (options != null && options.toLowerCase().indexOf("-w4") != -1)
		{
			delayAfterUpdate = 240;
		}

		boolean result = false;
		ATENFlash atenFlash = new ATENFlash();
		
		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		MOut.G(this).println("Firmware upgrade must not be interrupted once it is started.");
		MOut.G(this).println("Once you get error after Upgrading, please use local KCS tool");
		MOut.G(this).println("for recovery.");
		MOut.G(this).println("**************************************************************");
		
		atenFlash.setMOut(MOut.G(this));

		// preserveConfig keeps its default of 1 when no second parameter was given.
		result = atenFlash.flash(config.getIp(), config.getUserName(), config.getPassword(),
				parameters[0], preserveConfig, checkEqualVersion, delayAfterUpdate);

		statusCode = result ? 0 : 149;
	}

	public void showFirmwareVer(String name)
	{
		ATENFlash atenFlash = new ATENFlash();
		try
		{
			String ver = atenFlash.checkFirmwareVersion(name);
			MOut.G(this).println(ver);
		}
		catch (Exception ex)
		{
			MOut.G(this).println(ex.getMessage());
		}
		statusCode = 0;
	}
}
