/*
 * Prints the state of both virtual drives, querying drive 1 and then drive 2 and printing each
 * VirtualMediaInfo's formatted text. It first passes the same two gates as the other vm commands,
 * setting statusCode 0x96 or 0x99 when one fails. statusCode becomes 0 after both lines are
 * printed.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.VirtualMediaInfo;

public class VMStatusCommand extends SuperBladeCommand {
    public void runCommand() throws Exception {
        // check virutal media support
        if (!isVirutalMediaSupported()) {
            printSlaveCMMUnavailableMessage();
            statusCode = 0x96;
            return;
        }

        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
        ipmiOEMCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        if (ipmiOEMCommand.checkNoVMAndWeb()) {
            MOut.println("This device doesn't support virtual media");
            statusCode = 0x99;
            return;
        }

        IPMIRaritanOEMCommand ipmiRaritanOEMCommand =
                new IPMIRaritanOEMCommand(null);
        ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand
                .getIPMIInterface());

        // Drive ids are fixed at 1 and 2, the same range the other vm commands accept.
        VirtualMediaInfo virtualMediaInfo =
                ipmiRaritanOEMCommand
                        .getVirtualMediaStatus((byte) 1);

        MOut.println(virtualMediaInfo.toFormatedString());
        virtualMediaInfo =
                ipmiRaritanOEMCommand
                        .getVirtualMediaStatus((byte) 2);

        MOut.println(virtualMediaInfo.toFormatedString());

        statusCode = 0;
    }
}
