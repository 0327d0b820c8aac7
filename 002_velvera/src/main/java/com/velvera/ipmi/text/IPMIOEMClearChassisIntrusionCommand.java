/*
 * Asks the device through IPMIOEMCommand to clear its chassis intrusion state, printing Done with
 * status 0 or Failed with status 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMClearChassisIntrusionCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {

        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

        boolean result = ipmiOEMCommand.clearChassisIntrusion();
        if(result) {
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 149;
        }
    }

}
