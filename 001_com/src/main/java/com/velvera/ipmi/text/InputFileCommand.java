package com.velvera.ipmi.text;

import java.io.File;

/**
 * A command whose first parameter names a file that it reads and gives the BMC (a firmware
 * image, a saved configuration): preValidate checks that the file is there.
 */
public abstract class InputFileCommand extends SuperBladeCommand {

	/** @return the message when no file is named */
	protected String getFileMissingMessage() {
		return "Please specify filename";
	}

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println(getFileMissingMessage());
			return false;
		}
		if (!new File(parameters[0]).isFile()) {
			MOut.G(this).println("File(" + parameters[0] + ") not found");
			return false;
		}
		return true;
	}

	/** Prints lines in the warning box shown before the BMC is changed. */
	protected void printWarning(String[] lines) {
		MOut.G(this).println("**************************************************************");
		MOut.G(this).println("WARNING!");
		for (int i = 0; i < lines.length; i++) {
			MOut.G(this).println(lines[i]);
		}
		MOut.G(this).println("**************************************************************");
	}
}
