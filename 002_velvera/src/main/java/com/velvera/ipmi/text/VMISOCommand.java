/*
 * Mounts an ISO image from a network share on virtual drive 1 or 2. preValidate takes four to six
 * arguments: drive id, host IP, share name and image path, plus an optional user name and
 * password. runCommand applies the same ordered gates as the other vm commands, setting 0x96 when
 * virtual media is unsupported and 0x99 when checkNoVMAndWeb is true. It then passes all six
 * values to mountISOImageForTextMode, whose result sets statusCode to 0 or 0x95.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class VMISOCommand extends SuperBladeCommand {
    byte driveID;
    String hostIP;
    String shareName;
    String imageName;
    String username;
    String password;

    public boolean preValidate() {
        String usage =
                "Usage: vm iso <drive ID> <host IP> <share name> "
                        + "<path to image> [username] [password]\n"
                        + "drive ID = <1|2>\n"
                        + "Please make sure the drive is empty";
        // Three or seven arguments print the usage. With four, username and password both stay
        // null; with five, only password stays null.
        if (parameters == null
                || parameters.length < 4
                || parameters.length > 6) {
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
        if (driveID < 1 || driveID > 2) {
            MOut.println("Invalid drive number");
            MOut.println(usage);
            return false;
        }

        hostIP = parameters[1];
        // Unlike the other checks, a rejected address prints no usage text; whether it is accepted
        // rests entirely on IPMILanCommand.isIPAddress.
        if (!IPMILanCommand.isIPAddress(hostIP)) {
            MOut.println("host IP is not valid");
            return false;
        }

        shareName = parameters[2];
        imageName = parameters[3];

        // The optional credentials are positional, so a password can only be given after a user
        // name.
        if (parameters.length > 4) {
            username = parameters[4];
        }
        if (parameters.length > 5) {
            password = parameters[5];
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

        // username and password reach this call as null when they were not supplied; no
        // empty-string default is applied.
        boolean result =
                ipmiRaritanOEMCommand.mountISOImageForTextMode(driveID,
                                                               hostIP,
                                                               shareName,
                                                               imageName,
                                                               username,
                                                               password);

        if (result) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 0x95;
        }
    }
}
