/*
 * Sets one user's privilege level. preValidate parses a user id and a level into userID and
 * privilege and rejects any level outside 1 to 4. runCommand then writes the level with
 * setUserPrivilegeByID and passes the same value to setEnableUserPlusByID. A failure at either
 * step prints a message and sets statusCode to 0x95, so if only the second step fails the first
 * stays applied. Success prints "Done" and sets statusCode 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

public class UserLevelCommand extends SuperBladeCommand {
    byte userID;
    byte privilege;

    public boolean preValidate() {
        String usage =
                "Usage: user level <user id> <privilege> \n"
                        + "For privilege level:\n"
                        + "Administrator level : 4\n"
                        + "Operator level      : 3\n"
                        + "User level          : 2\n" + "Callback            : 1";
        if (parameters == null || parameters.length != 2) {
            MOut.println(usage);
            return false;
        }

        try {
            userID = Byte.parseByte(parameters[0]);
        } catch (NumberFormatException e) {
            MOut.println("user id should be number");
            MOut.println(usage);
            return false;
        }

        try {
            // As with the id, a value beyond the byte range such as 300 throws here, so it is
            // reported as not a number rather than as a level error.
            privilege = Byte.parseByte(parameters[1]);
        } catch (NumberFormatException e) {
            MOut.println("privilege should be number");
            MOut.println(usage);
            return false;
        }

        // Only 1 through 4 pass; 0, 5 or -1 print the level table without the usage line.
        if (privilege < 1 || privilege > 4) {
            MOut.println("Privilege level error");
            MOut.println("Administrator level : 4");
            MOut.println("operator level      : 3");
            MOut.println("user level          : 2");
            MOut.println("callback            : 1");
            return false;
        }

        return true;
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand =
                new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand
                .getIPMIInterface());

        boolean result = ipmiMessagingCommand.setUserPrivilegeByID(userID,
                privilege);
        if (!result) {
            MOut.println("Set user privilege failed");
            statusCode = 0x95;
            return;
        }

        result = ipmiMessagingCommand.setEnableUserPlusByID(userID, privilege);
        if (!result) {
            MOut.println("Set enable user(+) failed");
            statusCode = 0x95;
            return;
        }

        MOut.println("Done");

        statusCode = 0;
    }
}
