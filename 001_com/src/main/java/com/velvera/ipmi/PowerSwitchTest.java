/*
 * Runs an endless power-cycle test against one host over IPMI and logs each step. main reads four
 * arguments and builds a single IPMIInterfaceConfig with a fixed user name, password and privilege
 * level. Each loop pass calls gracefulPowerDown or powerDown, then powerUp, with timed waits
 * between them. Each helper opens its own session for a single chassis command and closes it
 * again. No session stays open across passes.
 */
package com.velvera.ipmi;

public class PowerSwitchTest {
    public static void main(String[] args)  {        
        // Test type codes compared against the first argument. Any other value matches no case, so
        // each pass only powers the host up, counts and waits.
        final int GRACEFUL_OFF = 0;
        final int CHASSIS_OFF = 1;
        
        String id = "ADMIN";
        String pw = "ADMIN";
        int testType =GRACEFUL_OFF;
        int powerOnDelay = 0;
        int powerOffDelay = 0;
        int testCount = 0;
        
        // Exactly four arguments are required. Type and both delays must parse as int, or parseInt
        // throws before any session is opened.
        if(args.length!= 4) {            
            System.out.println("Usage:");
            System.out.println("      PowerSwitchTest <type> <IP> <powerOnDelay> <powerOffDelay>");
            System.out.println("      <type> 0:graceful shutdown");
            System.out.println("      <type> 1:power down");
            return;             
        }
        
        String ip = null;
        boolean b = false;
        testType= Integer.parseInt(args[0]);
        ip = args[1];
        powerOnDelay = Integer.parseInt(args[2]);
        powerOffDelay = Integer.parseInt(args[3]);
        
        MessageCenter.getInstance().deleteObservers();
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(pw);
        // Privilege level 4 is requested for every session the helpers open with this config.
        config.setPrivilege((byte)0x04);
        
        // Each pass takes the host down, sleeps powerOnDelay seconds, powers it up and increments
        // the counter, then sleeps powerOffDelay seconds. There is no exit, so the process must be
        // stopped from outside. Example: delays 30 and 60 give sleeps of 30000 and 60000 ms.
        while(true) {          
            switch(testType) {
            case GRACEFUL_OFF:
                b = PowerSwitchTest.gracefulPowerDown(config);
                LogUtil.printLog("Graceful shutdown : " +(b? "ok":"fail"));
            break;
            case CHASSIS_OFF:
                b = PowerSwitchTest.powerDown(config);
                LogUtil.printLog("Power down        : " +(b? "ok":"fail"));
            break;
            }
            
            try {
                Thread.sleep(powerOnDelay*1000);
            }catch (InterruptedException e) { }
            b = PowerSwitchTest.powerUp(config);
            LogUtil.printLog("Power on          : " +(b? "ok":"fail")+"  (Test Counter : " + (++testCount) + ")");
            
            try {
                Thread.sleep(powerOffDelay*1000);
            }catch (InterruptedException e) { }
        }       
    }
    
    /**
     * The command object is handed to the session factory before softShutdown is issued, and the
     * session is closed afterwards. Any exception yields false. If only closeSession throws, the
     * true already stored in b is still returned.
     */
    public static boolean gracefulPowerDown(IPMIInterfaceConfig config) {
        boolean b = false;
        try {
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);      
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
            b = ipmiChassisCommand.softShutdown();
            sessionController.closeSession();          
        } catch (Exception e) {}  
        return b;
    }
    
    /**
     * Same open, command, close pattern as gracefulPowerDown, using the hard power-down command.
     */
    public static boolean powerDown(IPMIInterfaceConfig config) {
        boolean b = false;
        try {
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);      
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
            b = ipmiChassisCommand.powerDown();
            sessionController.closeSession();          
        } catch (Exception e) {}  
        return b;
    }
    
    /**
     * Same open, command, close pattern, issuing the power-up command. Its result feeds the log
     * line that also shows the pass count.
     */
    public static boolean powerUp(IPMIInterfaceConfig config) {
        boolean b = false;
        try {
            IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);      
            ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiChassisCommand);
            b = ipmiChassisCommand.powerUp();
            sessionController.closeSession();          
        } catch (Exception e) {}  
        return b;
    }
}
