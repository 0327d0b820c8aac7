package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * The user commands of the BMC (user add, user privilege, user setpwd): the checks of their
 * parameters and the steps they share.
 */
public abstract class UserCommand extends SuperBladeCommand {
    static final String PRIVILEGE_USAGE =
            "For privilege level:\n"
                    + "Administrator level : 4\n"
                    + "Operator level      : 3\n"
                    + "User level          : 2\n" + "Callback            : 1";

    byte userID;
    String username;
    String password;
    byte privilege;

    /** Sets userID from value; false (message and usage printed) if not a number. */
    boolean parseUserID(String value, String usage) {
        try {
            userID = Byte.parseByte(value);
        } catch (NumberFormatException e) {
            MOut.G(this).println("user id should be number");
            MOut.G(this).println(usage);
            return false;
        }
        return true;
    }

    /** Sets password to value; false (message and usage printed) if too long. */
    boolean parsePassword(String value, String usage) {
        password = value;
        if (password.length() > 20) {
            MOut.G(this).println("password should less then 20 characters");
            MOut.G(this).println(usage);
            return false;
        }
        return true;
    }

    /** Sets privilege from value; false (message and usage printed) if not a level 1-4. */
    boolean parsePrivilege(String value, String usage) {
        try {
            privilege = Byte.parseByte(value);
        } catch (NumberFormatException e) {
            MOut.G(this).println("privilege should be number");
            MOut.G(this).println(usage);
            return false;
        }
        if (privilege < 1 || privilege > 4) {
            MOut.G(this).println("Privilege level error");
            MOut.G(this).println(usage);
            return false;
        }
        return true;
    }

    /** @return the messaging commands on the BMC that the command talks to */
    IPMIMessagingCommand getMessagingCommand() {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        return ipmiMessagingCommand;
    }

    /**
     * Gives user userID the privilege, on the channel and for IPMI messaging.
     * @return false (message printed, status code set) if the BMC refused
     */
    boolean setPrivilege(IPMIMessagingCommand ipmiMessagingCommand) {
        if (!ipmiMessagingCommand.setUserPrivilegeByID(userID, privilege)) {
            MOut.G(this).println("Set user privilege failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return false;
        }
        if (!ipmiMessagingCommand.setEnableUserPlusByID(userID, privilege)) {
            MOut.G(this).println("Set enable user(+) failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return false;
        }
        return true;
    }
}
