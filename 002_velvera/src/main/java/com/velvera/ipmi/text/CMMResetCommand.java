/*
 * Cold-resets the connected CMM. preValidate accepts CMM index 1 or 2. runCommand checks the
 * connection, points an IPMIGlobalCommand at ipmiCMMOEMCommand's interface, calls coldReset, and
 * reports Done with 0 or Failed with 0x95.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIGlobalCommand;

public class CMMResetCommand extends SuperBladeCommand {

    public boolean preValidate() {

        boolean passValidate = false;
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));

        if ((cmmIndex < 1) || (cmmIndex > 2)) {
            MOut.println("CMM Index out of range");
        }
        else {
            passValidate = true;
        }

        return passValidate;
    }

    public void runCommand() throws Exception{
        byte cmmIndex = Byte.parseByte((String) preParameters.get(1));
        if (!isConnectToCMM(cmmIndex - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = 0x98;
            return;
        }
        // Built with no interface and then given the existing one, so the reset goes to the CMM
        // checked just above.
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
        ipmiGlobalCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        boolean b = false;
        b = ipmiGlobalCommand.coldReset();

        if (b) {
            MOut.println("Done");
            statusCode = 0;
        }
        else {
            MOut.println("Failed");
            statusCode = 0x95;
        }
    }
}
