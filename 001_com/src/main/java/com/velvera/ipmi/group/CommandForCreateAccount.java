/*
 * Logs in to a host and configures one IPMI user slot from an IPMIUserAccount passed as the
 * command's option. It checks the option, gets a session controller for the host config, starts a
 * session, binds the messaging command to the returned interface, sends four user-setup requests
 * and closes the session.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForCreateAccount extends Command {

    @Override
    public Result execute(Host host) {
        IPMIUserAccount ipmiAccount = null;
        IPMIMessagingCommand command = new IPMIMessagingCommand(null);

        Result result = new Result(this, host);

        // Any option that is not an IPMIUserAccount, including null, fails at once before any
        // network work is done.
        if (option instanceof IPMIUserAccount) {
            ipmiAccount = (IPMIUserAccount) option;
        } else {
            result.booleanResult = false;
            result.description = "Parameter error";
            return result;
        }

        ISessionController sessionController = IPMIVersion.getSessionController(host.config);

        if (sessionController == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_connect_to_the_host");
            return result;
        }
        IPMIInterface ipmIinterface = sessionController.startup(host.config);

        if (ipmIinterface == null) {
            result.booleanResult = false;
            result.description = L.t("group.Cannot_login_to") + host.getIp();
            return result;
        }

        command.setIPMIInterface(ipmIinterface);

        // All four requests are sent even if an earlier one fails, since each outcome is stored
        // separately; the account counts as created only when all four report true.
        boolean b1 = command.setUserNameByID(ipmiAccount.userId,
                ipmiAccount.username);
        boolean b2 = command.setUserPasswordByID(ipmiAccount.userId,
                ipmiAccount.password);
        boolean b3 = command.setEnableUserByID(ipmiAccount.userId);
        boolean b4 = command.setUserPrivilegeByID(ipmiAccount.userId,
                ipmiAccount.userPrivilege);

        if (b1 && b2 && b3 && b4) {
            result.booleanResult = true;
            result.description = "User account created";
        } else {
            result.booleanResult = false;
            result.description = "Create user account failed";
        }
        // Reached after the four requests whether they succeeded or not.
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Create Account";
    }
}
