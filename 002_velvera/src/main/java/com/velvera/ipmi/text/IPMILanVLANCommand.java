/*
 * Handles the VLAN subcommand. With two arguments, enable or disable plus a tag, it writes the LAN
 * VLAN setting through an IPMILanCommand tied to the IPMI interface of ipmiCMMOEMCommand, then
 * reads the setting back and prints it. With any other argument count it only prints the current
 * setting. statusCode ends 0 on success, 147 on argument errors and 149 when the device call
 * throws or reports failure.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;

public class IPMILanVLANCommand extends SuperBladeCommand {

    @Override
    public void runCommand() {
        // Built with no interface and then given the shared one, so every call below goes over the
        // connection of ipmiCMMOEMCommand.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        if(parameters != null && parameters.length == 2) {
            int vlanTag = 0;
            boolean isEnable = false;
            boolean result = false;
            
            if(parameters[0].equalsIgnoreCase("enable")) {
                isEnable = true;
            } else if(parameters[0].equalsIgnoreCase("disable")) {
                isEnable = false;
            } else {
                MOut.println("Parameter error!");
                statusCode = 147;
                return;
            }
            
            try {
                vlanTag = Integer.parseInt(parameters[1]);
            } catch (NumberFormatException ex) {
                MOut.println("VLAN Tag invalid");
                statusCode = 147;
                return;
            }

            // Accepts 0 through 4094 inclusive, so "enable 4095" or "disable -1" is rejected
            // before anything is sent.
            if(vlanTag > 4094 || vlanTag < 0) {
                MOut.println("VLAN Tag Invalid. 0 < vlanTag < 4095 ");
                statusCode = 147;
                return;
            }

            try {
                // On a true result the setting is read back, so the printed values come from the
                // device rather than from the arguments.
                result = ipmiLanCommand.setVLANEnabled(isEnable, vlanTag);
                if(result) {
                    MOut.println("Done");
                    printVLANStatus(ipmiLanCommand);
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
            } catch (IPMIException ex) {
                MOut.println(ex.getMessage());
                statusCode = 149;
                return;
            }

        } else {
            printVLANStatus(ipmiLanCommand);
        }

    }

    private void printVLANStatus(IPMILanCommand ipmiLanCommand) {

        boolean isEnable;
        int vlanTag;
        try {
            isEnable = ipmiLanCommand.isVLANEnabled();
            vlanTag = ipmiLanCommand.getVLANTag();
        } catch (IPMIException ex) {
            MOut.println("failed");
            statusCode = 149;
            return;
        }
        
        MOut.println("VLAN : " + (isEnable ? "Enable" : "Disable"));
        MOut.println("VLAN Tag: " + vlanTag);
        
    }


}
