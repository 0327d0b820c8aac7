package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstResetCommand extends BladeBurstCommand {
	public BladeBurstResetCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_RESET, false);
	}
}
