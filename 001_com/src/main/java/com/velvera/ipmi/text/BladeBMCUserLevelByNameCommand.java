package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user privilege: shows or sets the privilege of a user found by name of a blade's BMC (SIMBL), as "user privilege" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserLevelByNameCommand extends UserLevelByNameCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this) && super.preValidate();
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserLevelByNameCommand.super.runCommand();
			}
		});
	}
}
