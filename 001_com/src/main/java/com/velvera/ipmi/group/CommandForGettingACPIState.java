/*
 * Reads the host's ACPI power state over an IPMI session and returns it both as readable text and
 * as an ACPIInfo object. The flow is session controller, startup, binding the global command to
 * the interface, one getACPI request, then closeSession; a missing controller or interface returns
 * early with a localized message.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingACPIState extends Command {
    /**
     * Key under which the ACPIInfo object is stored in the Result for callers that need structured
     * data rather than text.
     */
    public static final String ACPI_INFO = "ACPI_INFO";

    @Override
    public Result execute(Host host) {
        IPMIGlobalCommand command = new IPMIGlobalCommand(null);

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

        ACPIInfo acpiInfo = command.getACPI();

        if (acpiInfo != null) {

            result.booleanResult = true;
            // Appends to whatever description the Result already holds, giving one line each for
            // system state, its description, device state and its description; the last line has
            // no trailing newline.
            result.description = result.description + "\n";
            result.description = result.description + "ACPI state: "
                    + acpiInfo.getSystemStateInfo() + "\n";
            result.description = result.description + "ACPI Description: "
                    + acpiInfo.getSystemStateDescription() + "\n";
            result.description = result.description + "Device state: "
                    + acpiInfo.getDeviceStateInfo() + "\n";
            result.description = result.description + "Device Description: "
                    + acpiInfo.getDeviceStateDescription();

            result.setSingleData(ACPI_INFO, acpiInfo);
        } else {

            result.booleanResult = false;
            result.description = "Get ACPI status failed";
        }
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get ACPI State";
    }
}
