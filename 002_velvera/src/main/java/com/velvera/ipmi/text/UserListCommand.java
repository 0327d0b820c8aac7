/*
 * Prints a table of users through one IPMIMessagingCommand that borrows the interface of
 * ipmiCMMOEMCommand. It reads the slot count and the enabled count, prints a header, then for each
 * id from 2 up to the slot count fetches the name, privilege and enabled flag and prints a row.
 * statusCode is set to 0 once the loop ends.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

public class UserListCommand extends SuperBladeCommand {

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand =
                new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(
                ipmiCMMOEMCommand.getIPMIInterface());
        int maxMun = ipmiMessagingCommand.getNumberOfAvailableUser();
        int countOfCurrentEnabledUser =
                ipmiMessagingCommand.getCountOfCurrentEnabledUser();

        MOut.println("Maximum number of Users          : " + maxMun);
        MOut.println("Count of currently enabled Users : "
                + countOfCurrentEnabledUser);
        String fmt = "%8s | %-12s | %-18s | %-12s \n";
        MOut.printf(fmt, "User ID", "User Name", "Privilege Level", "Enable");
        MOut.printf(fmt, "-------", "---------", "---------------", "------");

        // skip NULL user
        for (int i = 2; i <= maxMun; i++) {
            String name = ipmiMessagingCommand.getUserNameByID((byte) i);

            // Slots with a null or empty name are left out of the table, so their privilege and
            // enabled flag are never queried.
            if (name == null || name.length() == 0) {
                continue;
            }

            byte privilege = ipmiMessagingCommand.getUserPrivilegeByID((byte) i);
            boolean isEnabled = ipmiMessagingCommand.isEnableUser((byte) i);
            MOut.printf(fmt, "" + i, name, getPriviledgeString(privilege), isEnabled?"Yes":"No");
        }

        statusCode = 0;

    }

    /**
     * The byte privilege is widened to int with its sign, so any value outside 1 to 4, 15
     * included, maps to an empty column.
     */
    private String getPriviledgeString(int privilege) {
        switch (privilege) {
            case 1:
                return "CallBack";
            case 2:
                return "User";
            case 3:
                return "Operator";
            case 4:
                return "Administrator";
            default:
                return "";
        }
    }
}
