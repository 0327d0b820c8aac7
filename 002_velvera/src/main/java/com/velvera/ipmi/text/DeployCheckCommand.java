/*
 * Checks each present blade that reports a SIM card detect pin by reading its management IP
 * through the CMM and then test-logging into that IP. runCommand first queries the blade system,
 * and for each such blade it turns the CMM OEM command's normal function off around the getSIMBLIP
 * call. It then passes the CMM's credentials with the blade IP to checkLogin. Only a master CMM
 * runs the check; a slave prints a message and sets status 150.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class DeployCheckCommand extends SuperBladeCommand{
    String isoFilename = "";

    @Override
    public boolean preValidate() {
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        // The master check comes before any query, so a slave CMM is never asked for blade data.
        if (!isMaster){
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        
        MOut.println("Collecting information for all blades ...");
        // Only blade entity data is requested here (all-query off, blade query on), since the loop
        // needs just presence and the SIM detect flag.
        BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
        bladeSystem.setEnableAllQuery(false);
        bladeSystem.setIsQueryBladeEntity(true);
        bladeSystem.getData();
        // A failed CMM login sets status 146 and stops before any blade is probed.
        if (!bladeSystem.isLoginSuccessful){
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        
        // Blade index i is zero-based, while the printed number and the IPMB channel are i+1; the
        // array at index 2 is reported as "Blade 3" and queried on channel 3.
        for (int i=0; i<bladeSystem.getBlades().length; i++)
        {
            String ip = null;
            BladeEntity bladeEntity = bladeSystem.getBlades()[i];
            // Absent blades (present == 0) are skipped, and so are present blades without the SIM
            // detect pin, because ip stays null for them.
            if (bladeEntity.getPresent()==0) continue;
            if (bladeEntity.isSimCardDetectPin()){
                // Normal CMM function is paused and a 500 ms wait is made before the IPMB request,
                // then normal function is restored right after the IP is read.
                ipmiCMMOEMCommand.setEnabledNormalFunction(false);
                try
                {
                    Thread.sleep(500);
                }catch (InterruptedException ex){}
                ip = getSIMBLIP(i);
                ipmiCMMOEMCommand.setEnabledNormalFunction(true);
                if (ip==null)
                    MOut.println("Blade "+(i+1)+", IP = NONE");
                else
                    MOut.print("Blade "+(i+1)+", IP ="+ip);
            }
            if (ip!=null){
                
                // The blade is tried with the same user name and password that were used for the
                // CMM.
                String username = config.getUserName();
                String password = config.getPassword();
                IPMIInterfaceConfig lanConfig = new IPMIInterfaceConfig();
                lanConfig.setUserName(username);
                lanConfig.setPassword(password);
                lanConfig.setIp(ip);
                boolean result = checkLogin(lanConfig);
                if (result){
                    MOut.println(", Test login OK");
                }else{
                    MOut.println(", Test login failed");
                }
            }
        }
        // Normal function is switched on again after the loop, even when no blade reached the
        // pause above.
        ipmiCMMOEMCommand.setEnabledNormalFunction(true);
    }

    /**
     * Returns the blade IP reported through IPMB channel i+1, or null. The query runs only while
     * the inherited sessionController is non-null.
     */
    public String getSIMBLIP(int i){
        IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);

        // The new LAN command borrows the CMM's open interface, then wraps it in an IPMB of type
        // 1, so that getIP is sent to the blade behind the CMM rather than to the CMM itself.
        ipmiLanCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

        // Route the request through the CMM's IPMB to the blade's channel
        IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
        ipmb.setIpmbType(1);
        ipmiLanCommand.setIPMIInterface(ipmb);
        ipmb.setChannel((byte)(i+1));
            
        if (sessionController!=null){
            String ip = ipmiLanCommand.getIP();
            if (ip!=null)
                return ip;
        }
        return null;
        
    }

    /**
     * Reports whether a session can be opened with the given config. It returns false when the
     * factory gives no controller or when the messaging command ends up with no interface. On
     * success the session is closed at once, so the probe leaves no session open.
     */
    public boolean checkLogin(IPMIInterfaceConfig lanConfig) throws IPMIException{
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(null);
        ISessionController sessionController =  SessionControllerFactory
                        .createSessionControllerWithAutomaticllyCheckPrivilege(
                                 lanConfig, ipmiMessagingCommand);
        if (sessionController==null || 
                ipmiMessagingCommand.getIPMIInterface()==null)
            return false;
        else{
            sessionController.closeSession();
            return true;
        }
    }
}
