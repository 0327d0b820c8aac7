/*
 * Demonstrates the plug-in contract: it reports the name and value "test" and, when run, echoes
 * only the first parameter, or prints a fixed message when parameters is null.
 */
package com.velvera.ipmi.text.plug;

import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

/**
 * a demo plug-in command
 */
public class TestPlug extends CommandPlugIn {

	public String getAlternateValue() {
		return "";

	}

	public String getComment() {
		return "a plugIn command test";

	}

	public String getName() {

		return "test";

	}

	public String getValue() {
		return "test";

	}

	public void execute() throws Exception {
		if (parameters != null) {
			MOut.print("a plugIn command test: para:" + parameters[0]);
		} else {
			MOut.print("a plugIn command test");

		}

	}

	/**
	 * return true if CLI mode is supported
	 */
	public boolean isSupportCLIMode() {
		return true;

	}

	public boolean isSupportShellMode() {
		return true;

	}

}
