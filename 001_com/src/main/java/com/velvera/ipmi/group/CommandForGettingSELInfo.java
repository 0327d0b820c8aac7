/*
 * Reads the host's System Event Log summary over an IPMI session and returns it as text and as a
 * SELInfo object. A null session controller or null interface ends early with a localized message;
 * otherwise the commands are bound to the interface, one SEL info request is made and the session
 * is closed.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMISELCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.lang.L;

public class CommandForGettingSELInfo extends Command {
    public static String SEL_INFO_OBJECT = "SEL_INFO_OBJECT";

    @Override
    public Result execute(Host host) {

        IPMISELCommand command = new IPMISELCommand(null);
        IPMISDRCommand drCommand = new IPMISDRCommand(null);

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
        drCommand.setIPMIInterface(ipmIinterface);

        SELInfo selInfo = command.getSELInfoModal();

        if (selInfo != null) {

            // The summary is also cached on the host, so other code can read host.selInfo without
            // another request; on failure the previously cached value stays.
            host.selInfo = selInfo;

            result.booleanResult = true;
            result.description = result.description + "\n";
            result.description = result.description + selInfo.toString();
            // Stored under SEL_INFO_OBJECT, next to the text form appended after a newline.
            result.setSingleData(SEL_INFO_OBJECT, selInfo);
        } else {
            result.booleanResult = false;
            result.description = L.t("group.Get_SEL_Info_failed");
        }

        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get SEL Info";
    }
}
