package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user add &lt;user id&gt; &lt;user name&gt; &lt;password&gt; &lt;privilege&gt;: makes a user
 * of the BMC, enabled for IPMI messaging on the LAN channel.
 */
public class UserAddCommand extends UserCommand {

    public boolean preValidate() {
        String usage =
                "Usage: user add <user id> <user name> <password> <privilege>\n"
                        + PRIVILEGE_USAGE;
        if (parameters == null || parameters.length != 4) {
            MOut.G(this).println(usage);
            return false;
        }

        if (!parseUserID(parameters[0], usage)) {
            return false;
        }

        username = parameters[1];
        if (username.length() > 16) {
            MOut.G(this).println("username should less then 16 characters");
            MOut.G(this).println(usage);
            return false;
        }

        return parsePassword(parameters[2], usage) && parsePrivilege(parameters[3], usage);
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = getMessagingCommand();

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
        if (!setPrivilege(ipmiMessagingCommand)) {
            return;
        }

        MOut.G(this).println("Done");
        statusCode = STATUS_DONE;
    }
}
