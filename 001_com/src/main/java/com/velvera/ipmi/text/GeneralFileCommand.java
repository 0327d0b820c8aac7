package com.velvera.ipmi.text;

/**
 * generalfiledownload / generalfileupload &lt;option&gt; &lt;filename&gt;: moves a file of the BMC, named
 * by its file ID (0-255; 1 the IPMI configuration, 2 the BIOS configuration), to or from filename.
 */
public abstract class GeneralFileCommand extends SuperBladeCommand {

	byte fileID;

	/** @return the usage line, e.g. "generalfiledownload &lt;option&gt; &lt;filename&gt;" */
	protected abstract String getUsage();

	public boolean preValidate() {
		if (parameters == null || parameters.length < 2) {
			MOut.G(this).println(getUsage());
			return false;
		}
		try {
			int option = Integer.decode(parameters[0]).intValue();
			if (option < 0 || option > 255) {
				throw new NumberFormatException();
			}
			fileID = (byte) option;
		} catch (NumberFormatException ex) {
			MOut.G(this).println("Invalid option (0-255): " + parameters[0]);
			return false;
		}
		return true;
	}
}
