/*
 * Prints the firmware version of the CMM at a 1-based index (1 or 2). It does this only when that
 * CMM is the one connected; unlike the sync command, it does not require the master.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class CMMVersionCommand extends SuperBladeCommand {

    public CMMVersionCommand() {
    }

    @Override
    public boolean preValidate() {
        byte index = Byte.parseByte((String) preParameters.get(1));
        if (index < 1 || index > 2) {
            MOut.println("CMM Index out of range");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        byte index = Byte.parseByte((String) preParameters.get(1));
        if (!isConnectToCMM(index - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = STATUS_EXECUTE_ONLY_FOR_CMM_CONNECTED;
            return;
        }

        IPMIRaritanOEMCommand oecCMM = new IPMIRaritanOEMCommand(null);
        // The version request is sent over the interface already held by ipmiCMMOEMCommand.
        oecCMM.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        String version = oecCMM.getFirmwareVersionFromIPMI(1);
        MOut.println("Version:" + version);

        statusCode = STATUS_DONE;
    }
}
