/*
 * Deletes an IPMI user slot by scrubbing it in stages rather than with one call. preValidate
 * parses the single user id into userID, and runCommand then reads that field to clear the
 * password, set the privilege to 15, disable the user through two separate calls, and finally
 * clear the name. Each stage runs on a fresh IPMIMessagingCommand that borrows the interface of
 * ipmiCMMOEMCommand. The first failing stage prints its message, sets statusCode to 0x95 and
 * stops, so earlier stages stay applied. Full success prints "Done" and sets statusCode 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

public class UserDeleteCommand extends SuperBladeCommand {
    byte userID;

    public boolean preValidate() {
        String usage = "Usage: user delete <user id> \n";
        if (parameters == null || parameters.length != 1) {
            MOut.println(usage);
            return false;
        }

        try {
            // Byte.parseByte accepts only -128 to 127, so text such as 200 or abc throws
            // NumberFormatException and lands in the catch below.
            userID = Byte.parseByte(parameters[0]);
        } catch (NumberFormatException e) {
            MOut.println("user id should be number");
            MOut.println(usage);
            return false;
        }

        return true;
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand =
                new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand
                .getIPMIInterface());
        ipmiMessagingCommand.getUserPrivilegeByID(userID);

        boolean result = ipmiMessagingCommand.setUserPasswordByID(userID, "");
        if (!result) {
            MOut.println("Set user password failed");
            statusCode = 0x95;
            return;
        }

        // 15 = no access
        result =
                ipmiMessagingCommand
                        .setUserPrivilegeByID(
                                userID,
                                (byte) 15);
        if (!result) {
            MOut.println("clear user privilege failed");
            statusCode = 0x95;
            return;
        }

        result = ipmiMessagingCommand.setDisableUserByID(userID);
        if (!result) {
            MOut.println("disable user failed");
            statusCode = 0x95;
            return;
        }

        result =
                ipmiMessagingCommand.setDisableUserPlusByID(
                        userID,
                        (byte) 15);
        if (!result) {
            MOut.println("disable user(+) failed");
            statusCode = 0x95;
            return;
        }

        // The way the name is cleared depends on the GUID read for the configured IP: if any of
        // the three isAMI checks matches, the slot is cleared with clearUserNameByFill0XFF,
        // otherwise an empty name is written with setUserNameByID.
        byte[] amiifGuid =
                IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if (IPMIMessagingCommand.isAMIGUID(amiifGuid)
                || IPMIMessagingCommand.isAMISIMBLGUID(amiifGuid)
                || IPMIMessagingCommand.isAMIX9GUID(amiifGuid)) {
            result = ipmiMessagingCommand.clearUserNameByFill0XFF(userID);
        } else {
            result = ipmiMessagingCommand.setUserNameByID(userID, "");
        }
        if (!result) {
            MOut.println("clear user name failed");
            statusCode = 0x95;
            return;
        }

        MOut.println("Done");
        statusCode = 0;
    }
}
