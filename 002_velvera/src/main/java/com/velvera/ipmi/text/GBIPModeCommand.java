/*
 * Reads or sets the IP addressing mode of one gigabit switch. preValidate parses the switch index
 * from the second pre-parameter and an optional mode from the first parameter into fields, and
 * runCommand reads them. With no mode it reads and prints the current mode; otherwise it writes
 * the mode and then commits it.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class GBIPModeCommand extends SuperBladeCommand {

    /**
     * Switch number 1 to 4, filled by preValidate and read by runCommand and showIPMode.
     */
    private byte gbIndex = 0;
    /**
     * 0 means show only; 1 or 2 is the mode to write, matching the Static IP and DHCP labels that
     * showIPMode prints.
     */
    private byte ipMode = 0;

    @Override
    public boolean preValidate() {
        // See if gigabit index parameter is in the right range
        gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (gbIndex > 4 || gbIndex < 1) {
            MOut.println("Gigabit switch Index out of range");
            return false;
        }
        // Reset here because the field outlives a run, so a run with no parameters always falls
        // back to showing the mode.
        ipMode = 0;
        if (parameters != null) {
            ipMode = Byte.parseByte(parameters[0]);
            if (ipMode < 1 || ipMode > 2) {
                MOut.println("Parameter invalid");
                return false;
            }
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        if (isGigabitPresent(gbIndex) == false) {
            MOut.println("Gigabit Switch " + gbIndex + " is not presented");
            statusCode = 151;
            return;
        }
        if (ipMode != 0) {
            try {
                boolean result = ipmiCMMOEMCommand.setGBIPMode(gbIndex, ipMode);
                // The commit is sent even when the set call returned false, and Done needs both
                // calls to report true.
                boolean result2 = ipmiCMMOEMCommand.setGBCommit(gbIndex);
                if (result & result2) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
            } catch (IPMIException ex) {
                MOut.println("Set GB IP Mode failed");
                statusCode = 149;
            }
        } // Show the IP Mode directly
        else {
            // Set before the read so that a failure inside showIPMode can override it with 149.
            statusCode = 0;
            showIPMode();
        }
    }

    private void showIPMode() {
        try {
            byte ipMode = ipmiCMMOEMCommand.getGBIPMode(gbIndex);
            switch (ipMode) {
                case 1:
                    MOut.println("Static IP");
                    break;
                case 2:
                    MOut.println("DHCP");
                    break;

                default: {
                    MOut.println("Unknown IP Mode");
                }
            }

        } catch (IPMIException ex) {
            MOut.println(ex.getMessage());
            statusCode = 149;
        }
    }
}
