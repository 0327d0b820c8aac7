/*
 * Shows or sets the BMC LAN interface mode (dedicated, onboard LAN1 or failover) through
 * IPMIAMIOEMCommand. preValidate maps the first argument to lanType and always returns true.
 * runCommand first reads the current mode, which also serves as a support check. It then either
 * writes the chosen mode or prints the current one along with the accepted values.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIOEMCommand;

public class IPMIOEMLANInterfaceCommand extends SuperBladeCommand {

    public final static byte DEDICATED = 0x00;
    public final static byte SHARE = 0x01;
    public final static byte FAILOVER = 0x02;

    /**
     * -1 matches none of the three mode constants, so it selects the display branch of runCommand.
     */
    public byte lanType = -1;
    public byte currentLANType;

    @Override
    public boolean preValidate() {
        // Reset on every validation so a value from an earlier run is not reused. An argument
        // other than 0, 1 or 2, such as "3", leaves -1 and only shows the current mode.
        lanType = -1;
        if(parameters != null) {
            if(parameters[0].equalsIgnoreCase("0")) {
                lanType = DEDICATED;
            } else if(parameters[0].equalsIgnoreCase("1")) {
                lanType = SHARE;
            } else if(parameters[0].equalsIgnoreCase("2")) {
                lanType = FAILOVER;
            }
        }

        return true;
    }

    @Override
    public void runCommand() throws Exception {

        IPMIAMIOEMCommand ipmiAMIOEMCommand = new IPMIAMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        try {
            // Any failure reading the mode is reported as an unsupported device with status 153,
            // before any write is tried.
            currentLANType = ipmiAMIOEMCommand.getLANMode();
        } catch (Exception ex) {
            MOut.println("Not a supported device");
            statusCode = 153;
            return;
        }
        
        switch(lanType) {
            case DEDICATED:
                ipmiAMIOEMCommand.setLANMode(DEDICATED);
                MOut.println("done");
                break;
            case SHARE:
                ipmiAMIOEMCommand.setLANMode(SHARE);
                MOut.println("done");
                break;
            case FAILOVER:
                ipmiAMIOEMCommand.setLANMode(FAILOVER);
                MOut.println("done");
                break;
            default:
                printLANType(currentLANType);
        };
    }

    private void printLANType(byte type) {
        switch(type) {
            case DEDICATED:
                MOut.println("Current LAN interface is [ Dedicated LAN ]");
                break;
            case SHARE:
                MOut.println("Current LAN interface is [ On Board LAN1 ]");
                break;
            case FAILOVER:
                MOut.println("Current LAN interface is [ Failover ]");
                break;
        }

        MOut.println("\nParameter for setting:");
        MOut.println("0:Dedicated");
        MOut.println("1:On Board LAN1");
        MOut.println("2:Failover");
    }

}
