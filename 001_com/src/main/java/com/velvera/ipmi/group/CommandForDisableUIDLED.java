/*
 * Opens a session to the host, sends the OEM request that turns the UID LED off, and closes the
 * session. A null session controller or a null interface from startup ends the command early with
 * a localized failure message; otherwise the OEM command is bound to that interface before use.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForDisableUIDLED extends Command {
    @Override
    public Result execute(Host host) {
        IPMIOEMCommand command = new IPMIOEMCommand(null);
        Result result = new Result(this, host);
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

        // A false return is reported as the device lacking support, with no other cause told
        // apart.
        boolean bResult = command.disableUIDLED();
        if (bResult) {
            result.booleanResult = true;
            result.description = "UID LED disabled";
        } else {
            result.booleanResult = false;
            result.description = "This device doesn't support disable UID LED";
        }
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Disable UID LED";
    }
}
