package com.velvera.ipmi.text;

/**
 * blade &lt;index&gt; user list: lists the users of a blade's BMC (SIMBL), as "user list" does on a
 * BMC, through the CMM over IPMB.
 */
public class BladeBMCUserListCommand extends UserListCommand {

	public boolean preValidate() {
		return BladeBMC.validateIndex(this);
	}

	public void runCommand() throws Exception {
		BladeBMC.run(this, new BladeBMC.Body() {
			public void run() throws Exception {
				BladeBMCUserListCommand.super.runCommand();
			}
		});
	}
}
