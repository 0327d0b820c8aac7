/*
 * Prints the status table of one switch slot. After the master check it builds a BladeSystemEntity
 * that queries only gigabit-switch and InfiniBand data and fetches it. It then picks the entity by
 * index: slots 1 and 2 are gigabit switches and slots 3 and 4 are 10G switches, each printed as a
 * header followed by a formatted row.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

public class GBStatusCommand extends SuperBladeCommand {

    @Override
    public boolean preValidate() {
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

        BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
        // All queries are turned off first and only the two needed ones are enabled; these flags
        // have to be set before getData runs.
        bladeSystem.setEnableAllQuery(false);
        bladeSystem.setIsQueryGigabitSwitchEntity(true);
        bladeSystem.setIsQueryInfiniBandEntity(true);
        bladeSystem.getData();
        // isLoginSuccessful is read only after getData has filled it; a failed login gives status
        // 146 and prints nothing more.
        if (bladeSystem.isLoginSuccessful == false) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        byte index = Byte.parseByte((String) preParameters.get(1));
        if (index == 1 || index == 2) {
            GigabitSwitchEntity gb = bladeSystem.getGigabitSwitchs()[index - 1];
            if (gb.getPresent() == 0) {
                MOut.println("Gigabit Switch " + index + " is not presented");
                statusCode = 151;
                return;
            }
            MOut.print(gb.toFormatedHeader());
            MOut.print(gb.toFormatedString());
        } else if (index == 3 || index == 4) {
            // Slot 3 maps to array element 0 and slot 4 to element 1.
            TenGSwitchEntity g = bladeSystem.getTenGSwitches()[index - 3]; // 1st index is gb1, 2nd gb2, 3rd tenG1, 4th tenG2
            // A 10G slot counts as present only when the present value is positive and the entity
            // reports itself as a 10G switch.
            if (g.getPresent() <= 0 || g.is10GSwitch() == false) {
                MOut.println("10 Gigabit Switch " + index + " is not presented");
                statusCode = 151;
                return;
            }
            MOut.print(g.toFormatedHeader());
            MOut.print(g.toFormatedString());
        }
        statusCode = 0;
    }
}
