package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user level: sets the privilege of a user of a blade's BMC (SIMBL), as "user level" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserLevelCommand extends UserLevelCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserLevelCommand.super.runCommand();
			}
		});
	}
}
