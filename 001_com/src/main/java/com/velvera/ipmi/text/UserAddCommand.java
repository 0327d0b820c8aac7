package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user add &lt;user id&gt; &lt;user name&gt; &lt;password&gt; &lt;privilege&gt;: makes a user
 * of the BMC, enabled for IPMI messaging on the LAN channel.
 */
public class UserAddCommand extends SuperBladeCommand {
    byte userID;
    String username;
    String password;
    byte privilege;

    public boolean preValidate() {
        String usage =
                "Usage: user add <user id> <user name> <password> <privilege>\n"
                        + "For privilege level:\n"
                        + "Administrator level : 4\n"
                        + "Operator level      : 3\n"
                        + "User level          : 2\n" + "Callback            : 1";
        if (parameters == null || parameters.length != 4) {
            MOut.G(this).println(usage);
            return false;
        }

        try {
            userID = Byte.parseByte(parameters[0]);
        } catch (NumberFormatException e) {
            MOut.G(this).println("user id should be number");
            MOut.G(this).println(usage);
            return false;
        }

        username = parameters[1];
        if (username.length() > 16) {
            MOut.G(this).println("username should less then 16 characters");
            MOut.G(this).println(usage);
            return false;
        }

        password = parameters[2];
        if (password.length() > 20) {
            MOut.G(this).println("password should less then 20 characters");
            MOut.G(this).println(usage);
            return false;
        }

        try {
            privilege = Byte.parseByte(parameters[3]);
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

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (!ipmiMessagingCommand.setUserNameByID(userID, username)) {
            MOut.G(this).println("Set user name failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        if (!ipmiMessagingCommand.setUserPasswordByID(userID, password)) {
            MOut.G(this).println("Set user password failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        if (!ipmiMessagingCommand.setEnableUserByID(userID)) {
            MOut.G(this).println("Enable user failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        if (!ipmiMessagingCommand.setUserPrivilegeByID(userID, privilege)) {
            MOut.G(this).println("Set user privilege failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        if (!ipmiMessagingCommand.setEnableUserPlusByID(userID, privilege)) {
            MOut.G(this).println("Set enable user(+) failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }

        MOut.G(this).println("Done");
        statusCode = STATUS_DONE;
    }
}
