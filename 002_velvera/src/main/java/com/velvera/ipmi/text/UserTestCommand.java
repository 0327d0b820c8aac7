/*
 * Checks whether a user name and password can log in. preValidate stores the two arguments.
 * runCommand builds a separate IPMIInterfaceConfig holding the current target IP and those
 * credentials, then asks SessionControllerFactory for a session controller tied to a second
 * IPMIMessagingCommand that starts with no interface set. The test passes only when the factory
 * returns a controller and that second command then holds an interface. In that case it prints the
 * privilege taken from testConfig and sets statusCode 0; otherwise it prints "failed" and sets
 * 0x95.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

public class UserTestCommand extends SuperBladeCommand {

    String username;
    String password;

    public boolean preValidate() {
        String usage = "Usage: user test <user name> <password>";
        if (parameters == null || parameters.length != 2) {
            MOut.println(usage);
            return false;
        }

        username = parameters[0];
        // Lengths up to 20 pass and a 21-character value is rejected; no lower bound is checked,
        // so an empty argument passes.
        if (username.length() > 20) {
            MOut.println("username should less then 20 characters");
            MOut.println(usage);
            return false;
        }

        password = parameters[1];
        if (password.length() > 20) {
            MOut.println("password should less then 20 characters");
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

        IPMIMessagingCommand testIPMIMessagingCommand =
                new IPMIMessagingCommand(null);
        IPMIInterfaceConfig testConfig = new IPMIInterfaceConfig();

        testConfig.setIp(config.getIp());
        testConfig.setUserName(username);
        testConfig.setPassword(password);

        ISessionController sessionController =
                SessionControllerFactory
                        .createSessionControllerWithAutomaticllyCheckPrivilege(
                                testConfig,
                                testIPMIMessagingCommand);
        if (sessionController != null
                && testIPMIMessagingCommand.getIPMIInterface() != null) {
            MOut.println("pass");
            // The privilege is read from testConfig after the factory call; any value outside 1 to
            // 4 prints an empty label.
            MOut.println("privilege: "
                    + getPriviledgeString(testConfig.getPrivilege()));
            statusCode = 0;
        } else {
            MOut.println("failed");
            statusCode = 0x95;

        }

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
                return "";
        }
    }

}
