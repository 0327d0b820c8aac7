/*
 * Prints the status of one CMM, chosen by a 1-based index in the second pre-parameter. It queries
 * only the CMM modules of the blade system. It stops with a login or not-present status where
 * those apply. Otherwise it prints the module's header and row, then lists every CMM that reports
 * itself connected.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

/**
 * To get CMM status
 */
public class CMMStatusCommand extends SuperBladeCommand {

    @Override
    public boolean preValidate() {
        byte index = Byte.parseByte((String) preParameters.get(1));
        // Only 1 and 2 pass; text that is not a number makes Byte.parseByte throw instead of
        // returning false.
        if (index < 1 || index > 2) {
            MOut.println("CMM Index out of range");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {

        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryCMMModuleEntity(true);
        bse.getData();
        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = STATUS_LOGIN_FAILED;
            return;
        }
        byte index = Byte.parseByte((String) preParameters.get(1));
        // The index is 1-based, so index 2 reads array slot 1.
        CMMModuleEntity cmm = bse.getCmmModules()[index - 1];

        if (cmm.getPresent() == 0) {
            MOut.println("CMM " + index + " is not presented");
            statusCode = STATUS_EXECUTE_MODULE_NOT_PRESENT;
            return;
        }

        MOut.print(cmm.toFormatedHeader());
        MOut.println(cmm.toFormatedString());

        // The loop covers every module, not just the chosen one.
        for (int i = 0; i < bse.getCmmModules().length; i++) {
            if (bse.getCmmModules()[i].isConnected()) {
                MOut.println("CMM " + (i + 1) + " is being managed now");
            }
        }

        statusCode = STATUS_DONE;
    }
}
