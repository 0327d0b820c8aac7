/*
 * Reads the host's FRU data over an IPMI session and returns it as text and as an FRUInfo object.
 * A null session controller or a null interface from startup ends early with a localized message;
 * otherwise the FRU command is bound to the interface, one getFRUData request is made and the
 * session is closed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingFRU extends Command {

    public static final String FRU_INFO = "FRU_INFO";

    @Override
    public Result execute(Host host) {
        IPMIFRUCommand command = new IPMIFRUCommand(null);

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

        FRUInfo fruInfo = command.getFRUData();

        if (fruInfo != null) {
            result.booleanResult = true;
            // The FRUInfo's toString output is appended after a newline, and the object itself is
            // stored under FRU_INFO for structured access.
            result.description = result.description + "\n";
            result.description = result.description + fruInfo.toString();
            result.setSingleData(FRU_INFO, fruInfo);
        } else {
            result.booleanResult = false;
            result.description = L.t("group.Get_FRU_info_failed");
        }
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get FRU Info";
    }
}
