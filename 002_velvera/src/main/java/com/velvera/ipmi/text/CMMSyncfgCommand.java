/*
 * Asks the CMM to sync its configuration. It runs only when the chosen CMM is the one connected
 * and that CMM is the master. First it checks whether backup and restore is supported, and treats
 * both a false answer and an exception from that check as unsupported. The sync result is printed
 * as done or failed, with the matching status code.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

/**
 * To Sync CMM configuration
 */
public class CMMSyncfgCommand extends SuperBladeCommand {
    @Override
    public boolean preValidate() {
        // Same 1..2 range rule as the other CMM commands; a non-numeric value throws from
        // Byte.parseByte.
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
        // isConnectToCMM takes a 0-based index, hence index - 1.
        if (!isConnectToCMM(index - 1)) {
            MOut.println("This function is only available for the CMM connected");
            statusCode = STATUS_EXECUTE_ONLY_FOR_CMM_CONNECTED;
            return;
        }

        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE;
            return;
        }

        // The command is built with null and then given ipmiCMMOEMCommand's interface, so its
        // requests go out over that same interface.
        IPMIOEMCommand oecCMM = new IPMIOEMCommand(null);
        oecCMM.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        boolean result = false;
        try {
            result = oecCMM.isBackupAndRestoreFuncExist();
            if (!result) {
                MOut.println("Not a supported command");
                // An unsupported feature is reported with the same status code used for a slave or
                // unavailable CMM.
                statusCode = STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE;
                return;
            }
        } catch (Exception ex) {
            MOut.println("Not a supported command");
            statusCode = STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE;
            return;
        }

        result = oecCMM.syncCMMCoinfiguration();

        if (result) {
            MOut.println("done");
            statusCode = STATUS_DONE;
        } else {
            MOut.println("failed");
            statusCode = STATUS_EXECUTE_FAILED;
        }

    }
}
