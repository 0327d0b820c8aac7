/*
 * Fetches the host's device information through one global IPMI request and returns it as text
 * plus a DeviceInfo object. The session steps are controller, startup, binding the interface, the
 * request, then closeSession, with early returns on a null controller or interface.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingDeviceInfo extends Command {

    /**
     * Key under which the DeviceInfo object is stored via setSingleData.
     */
    public static String DEVICE_INFO_OBJECT = "DEVICE_INFO_OBJECT";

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

        DeviceInfo deviceInfo = command.getDevice();

        if (deviceInfo != null) {
            result.booleanResult = true;
            // The readable form is appended after a newline to the existing description, and the
            // raw object is kept under DEVICE_INFO_OBJECT.
            result.description = result.description + "\n";
            result.description = result.description + deviceInfo.toReadableString();
            result.setSingleData(DEVICE_INFO_OBJECT, deviceInfo);
        } else {
            result.booleanResult = false;
            // A null DeviceInfo replaces the description entirely with a fixed failure text.
            result.description = "Get Device Info failed";
        }

        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get Device Info";
    }
}
