/*
 * Reads five LAN settings of the host over one IPMI session and returns them as aligned text lines
 * and as separate string entries in the Result. After the controller, startup and interface
 * binding steps, each getter is called in turn and only non-null values are added.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.lang.L;

public class CommandForGettingLANConfiguration extends Command {

    /**
     * Keys under which each LAN value is stored via setSingleData; a key is absent when its getter
     * returned null.
     */
    public static String IP = "IP";
    public static String MAC = "MAC";
    public static String GATEWAY_IP = "GATEWAY_IP";
    public static String GATEWAY_MAC = "GATEWAY_MAC";
    public static String SUBNET_MASK = "SUBNET_MASK";

    @Override
    public Result execute(Host host) {
        IPMILanCommand command = new IPMILanCommand(null);

        String temp = null;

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

        result.description = result.description + "\n";

        // One temp variable is reused for every getter, so each value must be consumed before the
        // next call overwrites it.
        temp = command.getIP();
        if (temp != null) {
            // Labels are padded to the same width so the equals signs line up across all five
            // lines.
            result.description = result.description + "IP" + "          = " + temp + "\n";
            result.setSingleData(IP, temp);
        }

        temp = command.getMAC();

        if (temp != null) {
            result.description = result.description + "MAC" + "         = " + temp + "\n";
            result.setSingleData(MAC, temp);
        }
        temp = command.getSubnetMask();

        if (temp != null) {
            result.description = result.description + "Subnet Mask = " + temp + "\n";
            result.setSingleData(SUBNET_MASK, temp);
        }

        temp = command.getGatewayIP();

        if (temp != null) {
            result.description = result.description + "Getway IP   = " + temp + "\n";
            result.setSingleData(GATEWAY_IP, temp);
        }

        temp = command.getGatewayMAC();

        if (temp != null) {
            result.description = result.description + "Getway MAC  = " + temp;
            result.setSingleData(GATEWAY_MAC, temp);
        }
        // Success is set once the session is open, even if every getter returned null and only a
        // blank line was added.
        result.booleanResult = true;
        sessionController.closeSession();

        return result;
    }

    @Override
    public String toString() {
        return "Get LAN Configuration";
    }
}
