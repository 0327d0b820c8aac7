/*
 * Downloads the BMC's IPMI configuration to the file named by the first parameter over the current
 * IPMI interface, setting status 0 on success and 149 on failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIBMCFileCommand;

public class IPMIDownloadConfigurationFileCommand extends SuperBladeCommand
{

	public boolean preValidate()
	{
		if (parameters == null)
		{
			MOut.G(this).println("Filename is needed");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception
	{
		boolean result = false;
		IPMIBMCFileCommand ipmiBMCFileCommand = new IPMIBMCFileCommand(ipmiCMMOEMCommand.getIPMIInterface());
		result = ipmiBMCFileCommand.downloadIPMIConfiguration(parameters[0]);

		statusCode = result ? 0 : 149;
	}

}
