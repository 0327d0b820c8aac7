package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user privilege &lt;user name&gt; [privilege]: shows, or sets, the privilege of a
 * user of the BMC found by name.
 */
public class UserLevelByNameCommand extends UserCommand {

    public boolean preValidate() {
        String usage =
                "Usage: user privilege <user name> [privilege]\n"
                        + PRIVILEGE_USAGE;
        if (parameters == null || parameters.length < 1 || parameters.length > 2) {
            MOut.G(this).println(usage);
            return false;
        }
        username = parameters[0];
        privilege = 0;
        if (parameters.length == 2) {
            return parsePrivilege(parameters[1], usage);
        }
        return true;
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = getMessagingCommand();

        userID = ipmiMessagingCommand.getUserIDByName(username);
        if (userID == -1) {
            MOut.G(this).println("User " + username + " not found");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }

        if (privilege == 0) {
            byte level = ipmiMessagingCommand.getUserPrivilegeByID(userID);
            MOut.G(this).println("User ID   : " + userID);
            MOut.G(this).println("Privilege : " + getPriviledgeString(level));
            statusCode = STATUS_DONE;
            return;
        }

        if (!setPrivilege(ipmiMessagingCommand)) {
            return;
        }
        MOut.G(this).println("Done");
        statusCode = STATUS_DONE;
    }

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
                return "No access";
        }
    }
}
