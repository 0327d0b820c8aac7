/*
 * With exactly one argument, sets the Node Manager alert destination to that selector on channel 1
 * with alert string selector 0. With any other argument count, it reads the current destination
 * and prints either its selector or that no receiver is registered.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20AlertCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		if (this.parameters != null && this.parameters.length == 1) {

			String para1;
			byte seq = 0;

			para1 = this.parameters[0];
			try {
				seq = (byte) Integer.parseInt(para1);
			} catch (NumberFormatException ex) {
				MOut.print(ex.getMessage());
				return;
			}

			// The current destination is fetched here only to get an object to fill; the three
			// fields below overwrite what was read.
			IPMINM20Command.NodeManagerAlertDestination alert = ipmiNM20Command
					.getNodeManagerAlertDestination();
			alert.channelNumber = (byte) 0x01;
			alert.destinationSelector = seq;
			alert.alertStringSelector = 0x00;

			try {
				ipmiNM20Command.setNodeManagerAlertDestination(alert);
			} catch (Exception ex) {
				MOut.print(ex.getMessage());
				return;
			}

			MOut.println("Done");

		} else {
			IPMINM20Command.NodeManagerAlertDestination alert = null;

			try {
				alert = ipmiNM20Command.getNodeManagerAlertDestination();
			} catch (Exception ex) {
				ex.printStackTrace();
				MOut.println(ex.getMessage());
				return;
			}

			if (alert == null) {
				MOut.println("Call getNodeManagerStatistics failed");
				return;
			}

			// Bit 0x80 of the channel byte marks an unregistered receiver; the byte casts make
			// both sides compare as -128.
			if (((byte) (alert.channelNumber & 0x80)) == ((byte) 0x80))
				MOut.println("Destionation receiver not registered");
			else {
				MOut.println("Destionation selector = "
						+ alert.destinationSelector);

			}
		}
	}
}
