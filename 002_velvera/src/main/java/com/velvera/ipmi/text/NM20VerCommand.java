/*
 * Queries the Node Manager version through the inherited ipmiNM20Command and prints it as text.
 * The version code is mapped to a release label, with 1, 2 and 3 giving 1.0, 1.5 and 2.0 and
 * anything else giving unknown. The firmware revision is then printed with the major part as is
 * and the minor part through ByteUtility.byteToHex.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20VerCommand extends NM20AbstractCommand {
    public NM20VerCommand() {
        super();
    }

    @Override
    public void runNM20Command() throws Exception {
        IPMINM20Command.NodeManagerVersion ver = null;
        // A thrown exception and a null result are reported separately, and each ends the command
        // after one printed line.
        try {
            ver = ipmiNM20Command.getNodeManagerVersion();
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
            return;
        }
        if (ver == null) {
            MOut.println("Call getNodeManagerVersion failed");
            return;
        }

        if (ver.nodeManagerVersion == 0x01) {
            MOut.println("Node Manager Version = 1.0");
        } else if (ver.nodeManagerVersion == 0x02) {
            MOut.println("Node Manager Version = 1.5");
        } else if (ver.nodeManagerVersion == 0x03) {
            MOut.println("Node Manager Version = 2.0");
        } else {
            MOut.println("Node Manager Version = unknown");
        }

        MOut.println("Firmware Version     = " + ver.majorFirmwareRevision + "." + ByteUtility.byteToHex(ver.minorFirmwareRevision));
    }
}
