/*
 * Reads or sets the Node Manager alert destination after choosing IPMB bridging or the direct
 * interface from the Node Manager SDR. With exactly one argument, it fetches the current
 * destination, overwrites channel 1, the parsed destination selector and alert string selector 0,
 * and writes it back. With no argument or more than one, it only reads the destination and prints
 * whether a receiver is registered.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMAlertCommand extends SuperBladeCommand {

    public NMAlertCommand() {
        super();
    }

    @Override
    public void runCommand() throws Exception {

        IPMIDCMOEMCommand ipmiDCMOEMCommand = null;
        IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand(ipmiCMMOEMCommand.getIPMIInterface());
        SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();
        if (nmOEMSDR == null || !nmOEMSDR.isNMOEMSDR()) {
            MOut.println("This device does not support Node Manager");
            return;
        }

        if (nmOEMSDR.isIPMB()) {
            IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
            ipmb.setAddress(nmOEMSDR.getSlaveAddress());
            ipmb.setChannel(nmOEMSDR.getChannel());
            ipmb.setIpmbType(0);
            ipmiDCMOEMCommand = new IPMIDCMOEMCommand(ipmb);
        } else {
            ipmiDCMOEMCommand = new IPMIDCMOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        }
        // Any count other than exactly one, including null parameters, falls through to the
        // read-only branch.
        if (parameters != null && parameters.length == 1) {
            byte seq = 0;
            String para1 = parameters[0];

            try {
                // The argument is parsed as an int and then narrowed to a byte, so only the low
                // eight bits survive: 300 (0x12C) becomes 44 (0x2C).
                seq = (byte) Integer.parseInt(para1);
            } catch (NumberFormatException ex) {
                MOut.print(ex.getMessage());
                return;
            }
            // The fetched object is reused as the request, so any field not assigned below is
            // passed back as it was read.
            IPMIDCMOEMCommand.NodeManagerAlertDestination alert = ipmiDCMOEMCommand.getNodeManagerAlertDestination();
            alert.channelNumber = (byte) 1;
            alert.destinationSelector = seq;
            alert.alertStringSelector = (byte) 0;

            try {
                ipmiDCMOEMCommand.setNodeManagerAlertDestination(alert);
            } catch (Exception ex) {
                MOut.print(ex.getMessage());
                return;
            }
            MOut.println("Done");
        } else {
            IPMIDCMOEMCommand.NodeManagerAlertDestination alert = null;
            try {
                alert = ipmiDCMOEMCommand.getNodeManagerAlertDestination();
            } catch (Exception ex) {
                ex.printStackTrace();
                MOut.println(ex.getMessage());
                return;
            }
            if (alert == null) {
                MOut.println("Call getNodeManagerStatistics failed");
                return;
            }
            // If bit 7 of channelNumber is set, no receiver is registered; otherwise the selector
            // is printed.
            if ((byte) (alert.channelNumber & 0x80) == (byte) 0x80) {
                MOut.println("Destionation receiver not registered");
            } else {
                MOut.println("Destionation selector = " + alert.destinationSelector);
            }
        }
    }

}
