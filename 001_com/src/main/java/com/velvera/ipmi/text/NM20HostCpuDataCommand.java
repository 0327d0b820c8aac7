package com.velvera.ipmi.text;

/**
 * Shows the host CPU data that the Node Manager got from the BIOS.
 */
public class NM20HostCpuDataCommand extends NM20AbstractCommand {

	public void runNM20Command() throws Exception {
		try {
			MOut.G(this).println(ipmiNM20Command.getHostCPUData((byte) 0).toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
