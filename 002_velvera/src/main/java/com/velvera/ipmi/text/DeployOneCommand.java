/*
 * Starts an ISO deploy to the configured server in a background thread, tracked by the shared
 * DeployManager under the server's IP. preValidate needs the first parameter to name an existing
 * regular file. runCommand checks the server GUID for a supported board, refuses a second task for
 * the same IP and then starts the task and returns at once. Progress is read with the status
 * command and the entry is removed with the clear command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.text.deploy.DeployManager;
import com.velvera.ipmi.text.deploy.DeployTarget;

import java.io.File;

public class DeployOneCommand extends SuperBladeCommand{
    String isoFilename = "";

    @Override
    public boolean preValidate() {
        if (parameters==null) {
            MOut.println("ISO filename needed");
            return false;
        }
        isoFilename = parameters[0];
        File file = new File(isoFilename);
        // isFile is false both for a missing path and for a directory, so neither can be used as
        // the ISO.
        if (!file.isFile() ){
            MOut.println("ISO filename is not exist");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        boolean ifSupport = false;
        
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        
        // Only AMI, AMI SIMBL, Peppercon or SIMBL GUIDs are accepted. Any other GUID, including a
        // null result, leaves ifSupport false.
        if (IPMIMessagingCommand.isAMIGUID(guid) || IPMIMessagingCommand.isAMISIMBLGUID(guid))
            ifSupport = true;
        else if (IPMIMessagingCommand.isPepperconGUID(guid) || IPMIMessagingCommand.isSIMBL(guid))
            ifSupport = true;
        
        if (!ifSupport){
            printSlaveCMMUnavailableMessage();
            return;
        }

        // Deploy targets are keyed by IP, so each server can have at most one task at a time until
        // it is cleared.
        if (DeployManager.getInstance().getDeployTargets().containsKey(config.getIp())){
            MOut.println("The deploy task of IP:"+config.getIp()+" is already running");
            MOut.println("Try \"deploy status\" command to check status");
            MOut.println("Try \"deply clear\" command to clear task");
            return;
        }
        
        DeployTarget dTarget = DeployManager.getInstance().createDeployTarget(config, "Server");
        dTarget.getDeployTask().setIsoFilename(isoFilename);

        // The deploy runs on its own thread, so this command returns at once and leaves the task
        // registered in DeployManager.
        Thread t = new Thread(dTarget.deployTask);
        t.start();
        MOut.println("Task started. Using \"deploy status\" command to check deploy status");
        MOut.println("Please execute \"deploy clear\" after task finished");
    }

}
