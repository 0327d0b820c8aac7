/*
 * With one argument, sets the maximum allowed CPU cores for domain 0. Otherwise it reads that
 * maximum together with the logical-core and processor-package counts and prints them.
 */
package com.velvera.ipmi.text;

public class NM20CPUCoreCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters != null && this.parameters.length == 1) {

			String para1;
			byte cores = 0;

			/* get cores setting value */
			para1 = this.parameters[0];
			try {
				// Parsed as int and narrowed to a byte, so 260 becomes 4.
				cores = (byte) Integer.parseInt(para1);
			} catch (java.lang.NumberFormatException ex) {
				MOut.print(ex.getMessage());
				return;
			}

			/* Try to set the maximum allowed CPU cores */
			try {
				ipmiNM20Command.setMaxAllowedCPUCores((byte) 0,
						(byte) cores);
				MOut.print("Done");
			} catch (Exception ex) {
				MOut.println(ex.getMessage());
				// A failed set prints the hint that Node Manager has to be disabled first.
				MOut.println("(Node Manager should be disabled for setting CPU cores)");
				return;
			}

		} else {
			try {
				int cores = ipmiNM20Command
						.getMaxAllowedCPUCores((byte) 0);
				// Element 0 is printed as logical cores per processor and element 1 as installed
				// processor packages.
				byte[] nOfCPUCores = ipmiNM20Command
						.getNumberOfCPUCoresRequest((byte) 0);

				MOut.println("Current Max allowed cores   = " + cores);
				MOut.println("Number of logical cores on each processor = "
						+ nOfCPUCores[0]);
				MOut.println("Number of installed processor packages    = "
						+ nOfCPUCores[1]);
			} catch (Exception ex) {
				MOut.println(ex.getMessage());
				return;
			}
		}
	}

}
