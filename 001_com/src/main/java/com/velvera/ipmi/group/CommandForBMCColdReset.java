/*
 * Host command whose execute returns null instead of a Result.
 */
package com.velvera.ipmi.group;

public class CommandForBMCColdReset extends Command {

	@Override
	public Result execute(Host host) {
		return null;
	}

}
