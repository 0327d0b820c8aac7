/*
 * Closes the virtual media session on drive 1 or 2. preValidate parses the drive id. runCommand
 * checks the same two gates as the other vm commands, setting 0x96 when virtual media is
 * unsupported and 0x99 when checkNoVMAndWeb is true, and only then calls closeVirtualMediaSession.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class VMStopCommand extends SuperBladeCommand {
    byte driveID;

    public boolean preValidate() {
        String usage =
            "Usage: vm stop <drive ID>\n" + "drive ID = <1|2>";

        if (parameters == null || parameters.length != 1) {
            MOut.println(usage);
            return false;
        }
        try {
            driveID = Byte.parseByte(parameters[0]);
        } catch (NumberFormatException e) {
            MOut.println("drive ID should be number");
            MOut.println(usage);
            return false;
        }
        // An out-of-range id such as 0 or 3 prints only the usage, without the invalid-drive
        // message the other vm commands show.
        if (driveID < 1 || driveID > 2) {
            MOut.println(usage);
            return false;
        }

        return true;
    }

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

        IPMIMessage resMessage =
                ipmiRaritanOEMCommand.closeVirtualMediaSession(driveID);
        // Success needs both a response and a completion code of 0; a null response or any nonzero
        // code prints "Failed" and sets status 0x95.
        if (resMessage != null && resMessage.completionCode == 0) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 0x95;
        }
    }
}
