/*
 * Prints the found string held by the MBTAutomation singleton.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.task.mbtauto.MBTAutomation;

public class MBTFoundCommand extends Command {

	public void execute() throws Exception {
		MOut.G(this).println(MBTAutomation.getInstance().getFoundString());
	}

}
