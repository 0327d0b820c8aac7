/*
 * Clears the System Event Log through the interface held by the inherited OEM command. It prints
 * "Done" and sets status 0, or prints "Failed" and sets status 0x95.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMISELCommand;

public class SELClearCommand extends SuperBladeCommand {
    public SELClearCommand() {

    }

    public void runCommand() throws Exception {
        IPMISELCommand ipmiSELCommand = new IPMISELCommand(null);
        ipmiSELCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        boolean result = ipmiSELCommand.clearSEL();

        if (result == true) {            
            MOut.println("Done");
            statusCode = 0;
        } else {
            MOut.println("Failed");
            statusCode = 0x95;
        }        
        
    }
}
