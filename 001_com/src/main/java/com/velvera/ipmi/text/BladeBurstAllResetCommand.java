package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;

public class BladeBurstAllResetCommand extends BladeBurstCommand {
	public BladeBurstAllResetCommand() {
		super(IPMICMMOEMCommand.BURST_POWER_RESET, true);
	}
}
