package com.velvera.ipmi.text;

/**
 * found clear: forgets the found IPMI devices.
 */
public class FoundClearCommand extends Command {

	public void execute() throws Exception {
		HostBuffer found = HostCenter.getInstance().getFoundHostBuffer();
		found.clear();
		found.save();
		MOut.G(this).println("Done");
		statusCode = STATUS_DONE;
	}
}
