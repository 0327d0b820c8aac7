package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user setpwd &lt;user id&gt; &lt;password&gt;: sets the password of a user of the BMC.
 */
public class UserPasswordCommand extends SuperBladeCommand {
    byte userID;
    String password;

    public boolean preValidate() {
        String usage = "Usage: user setpwd <user id> <password>";
        if (parameters == null || parameters.length != 2) {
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

        password = parameters[1];
        if (password.length() > 20) {
            MOut.G(this).println("password should less then 20 characters");
            MOut.G(this).println(usage);
            return false;
        }
        return true;
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ipmiMessagingCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if (!ipmiMessagingCommand.setUserPasswordByID(userID, password)) {
            MOut.G(this).println("Set user password failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        MOut.G(this).println("Done");
        statusCode = STATUS_DONE;
    }
}
