/*
 * Flashes a BMC firmware file onto blade nodes. It first looks up node addresses over an OEM
 * session with the configured target, then closes that session. Next it checks that the file
 * exists and that ATENFlash accepts its version. Only after both checks does it run a nested "task
 * run ... ipmi flasha" command for each chosen node. The number of arguments decides the scope:
 * every node of every blade, every node of one blade, or one node.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ATENFlash;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.microblade.BladeRemoteInfo;
import com.velvera.ipmi.microblade.NodeRemoteInfo;
import com.velvera.ipmi.microblade.NodeSensorInfo;

import java.io.File;

public class MicroBladeIpmiCommand extends Command {

    @Override
    public void execute() throws Exception {
        //check parameters
        if ((getParameters() != null) && (getParameters().length >= 1)) {
            // no error
        } else {
            // Null or empty arguments end here with status 147, before any session is opened.
            MOut.G(this).println("[<blade index> [node index]] <BMCFilename> is required");
            statusCode = 147;
            return;
        }
        //parameters
        String bladeIndex;
        // Zero means no single node was chosen; the flash loop treats any value of 0 or less as
        // "all nodes of each blade".
        int nodeIndex = 0;
        String bmcFilename = "";
        BladeRemoteInfo []aBladeRemoteInfo;
        
        //Create IPMIMicroBladeOEMCommand
        IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);
        // The OEM command object works through this session, so all blade lookups must run before
        // closeSession. A null controller returns without setting statusCode.
        ISessionController sessionControllerMicroBladeOEMCommand = SessionControllerFactory.createSessionController(this.config, ipmiMicroBladeOEMCommand);
        if (sessionControllerMicroBladeOEMCommand == null) {
            return;
        }
        // One argument is the file alone, two are blade and file, and three or more are blade,
        // node and file; extra arguments are ignored.
        if (getParameters().length == 1) {
            bmcFilename = getParameters()[0];
            aBladeRemoteInfo = ipmiMicroBladeOEMCommand.getAllBladeRemoteInfo((byte) 28); // get all blade remote info
        } else if (getParameters().length == 2) {
            bladeIndex = getParameters()[0];
            bmcFilename = getParameters()[1];
            
            aBladeRemoteInfo = new BladeRemoteInfo[1];
            aBladeRemoteInfo[0] = ipmiMicroBladeOEMCommand.getBladeRemoteInfo((byte) NodeSensorInfo.getBladeIndex(bladeIndex));
            if (!aBladeRemoteInfo[0].isPresent()) {
                MOut.G(this).println("Blade " + bladeIndex + " is not presented");
                statusCode = 151;
                return;
            }
        } else {
            bladeIndex = getParameters()[0];
            // Integer.parseInt throws NumberFormatException on non-numeric node text, and that
            // exception leaves execute.
            nodeIndex = Integer.parseInt(getParameters()[1]);
            bmcFilename = getParameters()[2];
            
            aBladeRemoteInfo = new BladeRemoteInfo[1];
            aBladeRemoteInfo[0] = ipmiMicroBladeOEMCommand.getBladeRemoteInfo((byte) NodeSensorInfo.getBladeIndex(bladeIndex));
            // Node numbers are 1-based and only 1 to 4 pass; for example node 0 or 5 is reported
            // as not presented with status 151.
            if (!aBladeRemoteInfo[0].isPresent() || (nodeIndex < 1) || (nodeIndex > 4)){
                MOut.G(this).println("Blade " + bladeIndex + " Node " + nodeIndex + " is not presented");
                statusCode = 151;
                return;
            }
        }
        // The blade data is already in aBladeRemoteInfo, so the session is closed before the file
        // checks and the nested commands.
        sessionControllerMicroBladeOEMCommand.closeSession();
        
        // check bmc filename
        File file = new File(bmcFilename);
        // A missing path or a directory returns here without setting statusCode.
        if (!file.isFile()) {
            MOut.G(this).println("File(" + bmcFilename + ") not found");
            return;
        }
        
        // check version
        ATENFlash ateflash = new ATENFlash();
        ateflash.setMOut(MOut.G(this));
        MOut.G(this).print("Check firmware file...");
        String versionString = null;
        try {
            // Any exception from the version check is printed and stops the run before any node is
            // flashed.
            versionString = ateflash.checkFirmwareVersionMicroBladeNode(bmcFilename);
        } catch (Exception ex) {
            MOut.G(this).println(ex.getMessage());
            return;
        }
        MOut.G(this).println("Done (ver:" + versionString + ")");
        for (BladeRemoteInfo bladeRemoteInfo : aBladeRemoteInfo) {
            String commandString;
            // nodeIndex is still 0 in the one- and two-argument forms, so each blade's nodes 0 to
            // nodeCount-1 are flashed.
            if (nodeIndex <= 0) {
                for (int i = 0; i < bladeRemoteInfo.nodeCount; i++) {
                    NodeRemoteInfo nodeRemoteInfo = bladeRemoteInfo.getNodeRemoteInfo(i);
                    commandString = "task run " + nodeRemoteInfo.getBMCPIP() + " " + nodeRemoteInfo.getDecryptedUsername() + " " + nodeRemoteInfo.getDecryptedPassword() + " ipmi flasha " + bmcFilename;
                    // echo the command with the password masked
                    MOut.G(this).println("task run " + nodeRemoteInfo.getBMCPIP() + " " + nodeRemoteInfo.getDecryptedUsername() + " **** ipmi flasha " + bmcFilename);
                    // getCommandArray splits the line and the root grammar parses it. A null
                    // result stops all remaining nodes with status 180.
                    Command cmd = getOriginalParser().parse(getOriginalParser().argumentRoot, MicroBladeBiosCommand.getCommandArray(commandString));
                    if (cmd == null) {
                        this.statusCode = 180;
                        return;
                    }
                    // A command that does not support background mode stops the whole run with
                    // status 154.
                    if (!cmd.isSupportBackgroundModeForTaskRunCommand) {
                        statusCode = 154;
                        return;
                    }
                    cmd.setConfig(this.config);
                    cmd.setOriginalParser(getOriginalParser());
                    cmd.execute();
                }
            } else {
                // User node numbers are 1-based, so node 2 reads NodeRemoteInfo index 1.
                NodeRemoteInfo nodeRemoteInfo = bladeRemoteInfo.getNodeRemoteInfo(nodeIndex - 1);
                commandString = "task run " + nodeRemoteInfo.getBMCPIP() + " " + nodeRemoteInfo.getDecryptedUsername() + " " + nodeRemoteInfo.getDecryptedPassword() + " ipmi flasha " + bmcFilename;
                // echo the command with the password masked
                MOut.G(this).println("task run " + nodeRemoteInfo.getBMCPIP() + " " + nodeRemoteInfo.getDecryptedUsername() + " **** ipmi flasha " + bmcFilename);
                Command cmd = getOriginalParser().parse(getOriginalParser().argumentRoot, MicroBladeBiosCommand.getCommandArray(commandString));
                if (cmd == null) {
                    this.statusCode = 180;
                    return;
                }
                if (!cmd.isSupportBackgroundModeForTaskRunCommand) {
                    statusCode = 154;
                    return;
                }
                cmd.setConfig(this.config);
                cmd.setOriginalParser(getOriginalParser());
                cmd.execute();
                // This branch's array holds one blade, so the loop ends after its single flash.
                break;
            }
        }
        // Status 0 is set once every nested command has run; their own status codes are not read.
        statusCode = 0;
    }
}
