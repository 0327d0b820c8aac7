/*
 * Uploads a floppy image to virtual drive 1 or 2. preValidate parses the drive id and keeps the
 * file name as given. runCommand then applies three gates in order. If isVirutalMediaSupported is
 * false it prints the slave CMM message with status 0x96. If checkNoVMAndWeb reports true it
 * prints an unsupported message with status 0x99. Only after both gates pass does
 * IPMIRaritanOEMCommand upload the file, setting 0 on success and 0x95 on failure. Both OEM
 * command objects borrow the interface of ipmiCMMOEMCommand.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class VMFloppyCommand extends SuperBladeCommand {
    byte driveID;

    String filename = "";

    public boolean preValidate() {
        String usage =
            "Usage: vm floppy <drive ID> <floppy_filename>\n"
                + "drive ID = <1|2>\n" + "Please make sure the drive is empty";
        if (parameters == null || parameters.length != 2) {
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
        // Only 1 and 2 pass; 0 or 3 print the error and the usage.
        if (driveID < 1 || driveID > 2) {
            MOut.println("Invalid drive number");
            MOut.println(usage);
            return false;
        }

        // The file name gets no check here, so any string, including an empty one, is handed to
        // the upload.
        filename = parameters[1];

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

        boolean result =
            ipmiRaritanOEMCommand.uploadFloppyImageForTextMode(driveID,
                filename);

        if (result) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 0x95;
        }
    }
}
