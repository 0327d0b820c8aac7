package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user privilege &lt;user name&gt; [privilege]: shows, or sets, the privilege of a
 * user of the BMC found by name.
 */
public class UserLevelByNameCommand extends SuperBladeCommand {
    String username;
    byte privilege;

    public boolean preValidate() {
        String usage =
                "Usage: user privilege <user name> [privilege]\n"
                        + "For privilege level:\n"
                        + "Administrator level : 4\n"
                        + "Operator level      : 3\n"
                        + "User level          : 2\n" + "Callback            : 1";
        if (parameters == null || parameters.length < 1 || parameters.length > 2) {
            MOut.G(this).println(usage);
            return false;
        }
        username = parameters[0];
        privilege = 0;
        if (parameters.length == 2) {
            try {
                privilege = Byte.parseByte(parameters[1]);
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
        }
        return true;
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        byte userID = ipmiMessagingCommand.getUserIDByName(username);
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
