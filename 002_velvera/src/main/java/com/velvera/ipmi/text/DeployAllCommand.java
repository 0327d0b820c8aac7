/*
 * Starts an ISO deploy task for each present blade whose IP can be read. preValidate requires the
 * first parameter to name an existing file. runCommand requires the master CMM and queries the
 * blade entities. For each present blade with the SIM card detect pin set, it reads the blade IP
 * through IPMB while the CMM's normal function is paused. It then registers a DeployTarget with
 * DeployManager for that IP, using the CMM's credentials, and starts its task in a new thread. IPs
 * that already have a target are only reported.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.text.deploy.DeployManager;
import com.velvera.ipmi.text.deploy.DeployTarget;

import java.io.File;

/**
 *  Starts a deploy task with the given ISO image
 *  for every present blade whose IP can be read.
 */
public class DeployAllCommand extends SuperBladeCommand {

    /**
     * Set by preValidate and read by runCommand, so validation must run first.
     */
    String isoFilename = "";
    public DeployAllCommand() {
    }

    @Override
    public boolean preValidate() {
        if (parameters == null) {
            MOut.println("ISO filename needed");
            return false;
        }
        isoFilename = parameters[0];
        File file = new File(isoFilename);
        // isFile is false both for missing paths and for directories.
        if(!file.isFile()){
            MOut.println("ISO filename is not exist");
            return false;
        }

        return true;
    }

    @Override
    public void runCommand() throws Exception{
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = STATUS_EXECUTE_ON_SLAVE_CMM_OR_UNAVAILABLE;
            return;
        }
        
        MOut.println("Collecting information for all blades ...");
        
        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryBladeEntity(true);
        bse.getData();
        if (!bse.isLoginSuccessful) {
                MOut.println("Login error!");
                statusCode = STATUS_LOGIN_FAILED;
                return;
        }
                  
        for (int i = 0; i < bse.getBlades().length; i++) {
            String ip = null;
            BladeEntity bt = bse.getBlades()[i];
            // A present value of 0 means the slot is empty, and the blade is skipped.
            if(bt.getPresent() == 0) {                
                continue;
            }
                        
            // Only blades with this pin set are probed; the others keep a null ip and get no task.
            if (bt.isSimCardDetectPin()){
                // Stop CMM normal function while reading the blade IP
                ipmiCMMOEMCommand.setEnabledNormalFunction(false);  
                try{
                    Thread.sleep(500);
                }catch(InterruptedException  ex){}                
                
                ip = getSIMBLIP(i);
                
                // Normal function is turned back on right after the read, whether or not an IP
                // came back.
                ipmiCMMOEMCommand.setEnabledNormalFunction(true);
                
                // Printed without a newline; the message about the task's result finishes the
                // line.
                if(ip != null)
                    MOut.print("Blade " + (i+1) + ", IP =" + ip );                
            }      
            if(ip != null){            
                // The credentials come from the CMM's config. From here on, the local config
                // shadows the field, so the target gets the blade IP.
                String username = config.getUserName();
                String password = config.getPassword();
                
                IPMIInterfaceConfig config = new IPMIInterfaceConfig();
                config.setUserName(username);
                config.setPassword(password);
                config.setIp(ip);
                
                // Targets are keyed by IP, so running the command again while a task exists only
                // reports that task.
                if (DeployManager.getInstance().getDeployTargets().containsKey(ip)) {
                    MOut.println(", The deploy task of IP:" + ip + " already running");
                } else {
                    try {
                        DeployTarget dTarget = DeployManager.getInstance().createDeployTarget(config, "Blade " + (i + 1));
                        dTarget.getDeployTask().setIsoFilename(isoFilename);
                        // Each task runs in its own thread, and runCommand does not wait for it.
                        Thread t = new Thread(dTarget.deployTask);
                        t.start();
                        MOut.println(", Task started.");                        
                    } catch (IPMIException ex) {
                        MOut.println(", Unable to start Task (" + ex.getMessage() + ")");
                    }
                }
            }
            
        }
        
        // Normal function is also enabled once more after the loop.
        ipmiCMMOEMCommand.setEnabledNormalFunction(true);
        
        // The hint shows whenever DeployManager holds any target, including targets from earlier
        // runs.
        if (DeployManager.getInstance().getDeployTargets().size() != 0) {
            MOut.println("Using \"deploy status\" command to check deploy status");
        }

    }

    /**
     * Reads the IP of a blade through IPMB.
     *
     * @param i blade index, starting at 0
     * @return the blade IP, or null if it could not be read
     */
    public String getSIMBLIP(int i) {
        // Wraps the CMM's interface in an IPMB of type 1 on channel i + 1, so getIP is routed to
        // that blade; blade index 0 uses channel 1.
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        IPMB ibt = new IPMB(ipmiLanCommand.getIPMIInterface());
        ibt.setIpmbType(1);
        ipmiLanCommand.setIPMIInterface(ibt);
        ibt.setChannel((byte)(i+1) );
        // Without a sessionController no query is sent and null is returned.
        if ( sessionController != null ) {
            String ip = ipmiLanCommand.getIP();
            if ( ip != null ) {
                return ip;
            }
        }
         
        return null;
    }
}
