/*
 * Runs a chassis power action on one blade node's own BMC. execute first reads the node's BMC
 * address and decrypted credentials over an OEM session with the configured target, then closes
 * it. It opens a second session to the node with those values and dispatches on the first
 * argument: status, up, down, softshutdown, reset, cycle or diag. Any other word prints the ACPI
 * state and the usage text. The reset and cycle forms take an optional word before the indexes,
 * which shifts where blade and node are read from.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.NodeSensorInfo;

public class MicroBladePowerCommand extends Command {
    @Override
    public void execute() throws Exception {
        //check parameters
        if ((getParameters() != null) && (getParameters().length >= 3)) {
            // no error
        } else {
            // Fewer than three arguments print usage and set 147 before any session is opened.
            printUsage();
            statusCode = 147;
            return;
        }
        //parameters
        String sType = getParameters()[0];
        // The default layout is action, blade, node; the checks below move blade and node one
        // place right when an option word comes first.
        String sBladeIndex = getParameters()[1];
        String sNodeIndex = getParameters()[2];
        //parse parameters for PXE option...
        if (sType.equalsIgnoreCase("reset") ) {
            // For example "reset PXE 1 2" reads blade 1 and node 2. "reset 1 2 3" keeps the
            // default indexes here and later reaches the usage branch.
            if ((getParameters().length > 3) && (parameters[1].equalsIgnoreCase("PXE"))) {
                sBladeIndex = getParameters()[2];
                sNodeIndex = getParameters()[3];
            } 
        } else if (sType.equalsIgnoreCase("cycle")) {
            // Any fourth argument shifts the layout; for example "cycle 10 1 2" reads interval 10,
            // blade 1, node 2.
            if (getParameters().length > 3) {
                sBladeIndex = getParameters()[2];
                sNodeIndex = getParameters()[3];
            }
        }
               
        //Create IPMIMicroBladeOEMCommand
        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        // This first session serves only the node lookup; a null controller returns without
        // setting a status.
        ISessionController sessionController = SessionControllerFactory.createSessionController(this.config, ipmiMicroBladeOEMCommand);
        if (sessionController == null) {
            return;
        }
        
        //Execute ipmi command to get node info
        NodeSensorInfo nodeSensorInfo = ipmiMicroBladeOEMCommand.getNodeSensor((byte) NodeSensorInfo.getBladeIndex(sBladeIndex), (byte) (Integer.parseInt(sNodeIndex) - 1));
        //Close connection
        sessionController.closeSession();
        
        //Create connection to node's BMC
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        // Address and credentials come from the sensor record fetched with node number minus one,
        // so node 1 is index 0.
        config.setIp(nodeSensorInfo.getBMCIP());
        config.setUserName(nodeSensorInfo.getDecryptedUsername());
        config.setPassword(nodeSensorInfo.getDecryptedPassword());
        // The privilege byte is fixed here and not taken from the caller's config.
        config.setPrivilege((byte) 0x04);
        
        //Open session to node's BMC
        IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
        // sessionController is reassigned, so the closeSession at the end applies to this node
        // session.
        sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
        if (sessionController == null) {
            return;
        }
        // IPMIGlobalCommand reuses the chassis command's interface, so the ACPI reads travel over
        // the node session.
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(ipmiChassisCommand.getIPMIInterface());       
        // Actions match case-insensitively; the simple branches print Done or Failed and set 0 or
        // 149.
        if (sType.equalsIgnoreCase("status")) {
            ACPIInfo acpiInfo = ipmiGlobalCommand.getACPI();
            MOut.G(this).println("ACPI Power Status: " + acpiInfo.getSystemStateInfo() + " (" + acpiInfo.getSystemStateDescription() + ")");
            statusCode = 0;
        } else if ( sType.equalsIgnoreCase( "up")) {
            if ( ipmiChassisCommand.powerUp() == true) {
                MOut.G(this).println( "Done");
                statusCode = 0;
            } else { 
                MOut.G(this).println( "Failed");
                statusCode = 149; 
            }
        } else if ( sType.equalsIgnoreCase( "down") ) {
            if ( ipmiChassisCommand.powerDown() == true) { 
                MOut.G(this).println( "Done");
                statusCode = 0;
            } else { 
                MOut.G(this).println( "Failed");
                statusCode = 149;
            }
        } else if ( sType.equalsIgnoreCase( "softshutdown")) {
            if ( ipmiChassisCommand.softShutdown())  { 
                MOut.G(this).println( "Done");
                statusCode = 0;
            } else { 
                MOut.G(this).println( "Failed"); 
                statusCode = 149;
            }
        } else if ( sType.equalsIgnoreCase("reset")) {
            // With four or more arguments the second word must be PXE; anything else prints usage,
            // sets 147 and returns before a reset is sent.
            if (getParameters().length > 3) {
                if (parameters[1].equalsIgnoreCase("PXE")) {
                    // Boot device and valid-bit setup run before the reset so they apply to the
                    // next boot. A step returning true prints its message, sets 149 and returns
                    // without resetting.
                    if(ipmiChassisCommand.setBootDeviceOption(GlobalDefine.BootDevice.PXE)){
                        MOut.G(this).println("Set boot device failed");
                        statusCode = 149;
                        return;
                    }
                    if (ipmiChassisCommand.keepBootFlagValidBit()) {
                        MOut.G(this).println("Can't keep boot flag valid bit");
                        statusCode = 149;
                        return;
                    }
                } else {
                    printUsage();
                    statusCode = 147;
                    return;
                }
            }
            
            if ( ipmiChassisCommand.reset()) { 
                MOut.G(this).println( "Done");
                statusCode = 0;
            } else { 
                MOut.G(this).println( "Failed"); 
                statusCode = 149;
            }
        } else if ( sType.equalsIgnoreCase( "cycle")) {
            // Interval 0 means none was given. Byte.valueOf accepts -128 to 127 and throws
            // NumberFormatException otherwise, for example on "200".
            byte interval = 0;
            if (getParameters().length > 3) {
                interval = Byte.valueOf(parameters[1]);                
            }
            // The && short-circuits, so setPowerCycleInterval runs only for a positive interval; a
            // true result returns without changing statusCode.
            if ( (interval > 0) && ipmiChassisCommand.setPowerCycleInterval(interval)) {
                MOut.G(this).println( "Set power cycle interval fail");
                return;
            }
            if ( ipmiChassisCommand.powerCycle()) {
                MOut.G(this).println( "Done");
                statusCode = 0;
            } else {
                MOut.G(this).println( "Failed"); 
                statusCode = 149;
            }
        } else if ( sType.equalsIgnoreCase( "diag")) {
            if ( ipmiChassisCommand.injectNMI())  { 
                MOut.G(this).println( "Done"); 
                statusCode = 0;
            } else { 
                MOut.G(this).println( "Failed"); 
                statusCode = 149;
            }
        } else {// print help and acpi status
            // An unknown action still opens the node session, prints its ACPI state and usage, and
            // sets status 0.
            ACPIInfo acpiInfo = ipmiGlobalCommand.getACPI();
            MOut.G(this).println("ACPI Power Status: " + acpiInfo.getSystemStateInfo() + " (" + acpiInfo.getSystemStateDescription() + ")");
            printUsage();
            statusCode = 0;
        }
        //Close connection
        sessionController.closeSession();
        }
    /**
     * The example's numbers follow the shifted cycle layout: interval 10, then blade and node.
     */
    public void printUsage () {
        MOut.G(this).println("Available commands:");
        MOut.G(this).println("status <blade index> <node index>                  power status");
        MOut.G(this).println("up <blade index> <node index>                      power up system");
        MOut.G(this).println("down <blade index> <node index>                    power down system");  
        MOut.G(this).println("softshutdown <blade index> <node index>            power softshotdown");
        MOut.G(this).println("reset [PXE] <blade index> <node index>             power reset");                                 
        MOut.G(this).println("cycle [interval] <blade index> <node index>        power cycle");
        MOut.G(this).println("diag <blade index> <node index>                    pulse diagnostic interrupt");
        MOut.G(this).println("");
        MOut.G(this).println("");
        MOut.G(this).println("PXE option means that force boot device as PXE in next boot only");
        MOut.G(this).println("Ex: set power cycle interval as 10 seconds and execute power cycle");
        MOut.G(this).println("IPMI>microblade power cycle 10 1 0");
    }
}
