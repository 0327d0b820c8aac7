package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

/**
 * blade &lt;index&gt; bmc gateway [gateway]: shows, or sets, the gateway of a blade's BMC (SIMBL).
 */
public class BladeBMCGatewaySettingCommand extends BladeBMCLanSettingCommand {

	protected String getLabel() {
		return "Gateway";
	}

	protected String getLowerLabel() {
		return "gateway";
	}

	protected String read(IPMILanCommand ipmiLanCommand) {
		return ipmiLanCommand.getGatewayIP();
	}

	protected boolean write(IPMILanCommand ipmiLanCommand, String value) {
		return ipmiLanCommand.setGatewayIP(value);
	}
}
