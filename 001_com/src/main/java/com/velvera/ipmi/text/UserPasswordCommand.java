package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

/**
 * user setpwd &lt;user id&gt; &lt;password&gt;: sets the password of a user of the BMC.
 */
public class UserPasswordCommand extends UserCommand {

    public boolean preValidate() {
        String usage = "Usage: user setpwd <user id> <password>";
        if (parameters == null || parameters.length != 2) {
            MOut.G(this).println(usage);
            return false;
        }
        return parseUserID(parameters[0], usage) && parsePassword(parameters[1], usage);
    }

    public void runCommand() throws Exception {
        IPMIMessagingCommand ipmiMessagingCommand = getMessagingCommand();

        if (!ipmiMessagingCommand.setUserPasswordByID(userID, password)) {
            MOut.G(this).println("Set user password failed");
            statusCode = STATUS_EXECUTE_FAILED;
            return;
        }
        MOut.G(this).println("Done");
        statusCode = STATUS_DONE;
    }
}
