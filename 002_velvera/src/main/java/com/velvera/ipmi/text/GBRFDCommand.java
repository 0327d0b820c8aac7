/*
 * Resets one gigabit switch to its default settings. preValidate only range-checks the switch
 * index (1 to 4) taken from the second pre-parameter. runCommand parses it again and refuses on a
 * non-master module (150) or an absent switch (151). It then makes one reset-to-default call and
 * maps true to 0, and false or an IPMIException to 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class GBRFDCommand extends SuperBladeCommand {

    @Override
    public boolean preValidate() {
        // See if gigabit index parameter is in the right range
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (gbIndex > 4 || gbIndex < 1) {
            MOut.println("Gigabit switch Index out of range");
            return false;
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
        byte gbIndex = Byte.parseByte((String) preParameters.get(1));
        if (isGigabitPresent(gbIndex) == false) {
            MOut.println("Gigabit Switch " + gbIndex + " is not presented");
            statusCode = 151;
            return;
        }
        try {
            boolean result = ipmiCMMOEMCommand.setGBResetToDefault(gbIndex);
            if (result == true) {
                MOut.println("Done");
                statusCode = 0;
            } else {
                MOut.println("Failed");
                statusCode = 149;
            }
        } catch (IPMIException ex) {
            MOut.println("Set GB reset to default failed");
            statusCode = 149;
        }
    }
}
