/*
 * Prints the DCMI capabilities read over the CMM's IPMI interface. An IPMIException is reported as
 * the device lacking DCMI support, and the status is still set to done.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIDCMICommand;
import com.velvera.ipmi.IPMIException;

/*
    the function to get DCMI Capabilities information
 */
public class DCMICapCommand extends SuperBladeCommand {

    public DCMICapCommand() {
    }

    @Override
    public void runCommand() throws Exception {
        IPMIDCMICommand ic = new IPMIDCMICommand(null);
        ic.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        try {
            IPMIDCMICommand.DCMICapabilitiesInfo info = ic.getDCMICapabilitiesInfo();
            MOut.println(info.toString());
        } catch (IPMIException ex) {
            MOut.println("This device does not support DCMI interface");
        }
        
        statusCode = STATUS_DONE;
    }
}
