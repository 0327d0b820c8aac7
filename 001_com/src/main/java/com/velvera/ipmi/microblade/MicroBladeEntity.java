/*
 * Polls a chassis management controller over IPMI and holds the latest snapshot of blades, node
 * sensors, node status, switches, power supplies and miscellaneous system data, which it passes to
 * Observers and renders as text. The constructors fill the arrays with indexed placeholders.
 * getData logs in, runs each enabled OEM query in turn, replacing the matching field, and logs
 * out. It notifies observers only when both login and logout succeeded; otherwise the
 * DisconnectListeners are told instead. poolingData repeats getData on a Timer until stopPooling,
 * and the format methods and main read whatever arrays the last round left behind.
 */
package com.velvera.ipmi.microblade;

import com.velvera.ipmi.Debug;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIMicroBladeOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.LogUtil;
import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.blade.DisconnectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Extends Observable so that observers registered through addObserver are told once per successful
 * polling round. They then read the data back through the getters.
 */
public class MicroBladeEntity extends Observable {
    /**
     * When true, each successful round ends by dumping the arrays to standard output through
     * debugMessage; main_poolingTest turns it on.
     */
    boolean debug = false; 
    
    /**
     * Both flags are reset to false at the start of every round and then set as login and logout
     * proceed; notifyUI requires both to be true.
     */
    public boolean isLoginSuccessful = false;
    public boolean isLogoutSuccessful = false;
    /**
     * Per-category switches checked by helpGetData; a false flag skips that query and leaves the
     * previous array in place. setEnableAllQuery sets them all at once.
     */
    public boolean isQueryBladeRemoteInfo  = true;
    public boolean isQueryBladeServerInfo = true;
    public boolean isQueryNodeSensorInfo = true;
    public boolean isQueryNodeStatusInfo = true;
    public boolean isQuerySwitchInfo = true;
    public boolean isQueryPowerSupplyInfo = true;
    public boolean isQuerySystemMiscInfo = true;
    
    //Blade Info
    private BladeRemoteInfo[] bladeRemoteInfos;
    /**
     * The constructors fill these with indexed placeholders, and each query then replaces the
     * whole array with the one it returns. After the first round the lengths therefore come from
     * the command, not from the constructor sizes.
     */
    private BladeServerInfo[] bladeServerInfos;
    private NodeSensorInfo[] nodeSensorInfos;
    private NodeStatusInfo[] nodeStatusInfos;
    private SwitchInfo[] switchInfos;
    private PowerSupplyInfo[] powerSupplyInfos;
    private SystemMiscInfo systemMiscInfo;
    
    //Disconnection Listener
    ArrayList<DisconnectListener> disconnectListeners = new ArrayList<DisconnectListener>();
    
    /**
     * Seconds between rounds. It is multiplied by 1000 only when the timer is scheduled, so a
     * change applies from the next poolingData call.
     */
    private int poolingInterval = 4; //default polling interval is 4 second
    /**
     * Set by poolingData, then cancelled and nulled by stopPooling.
     */
    Timer poolingTimer ;

    /**
     * Recreated by every helpLogin; helpLogout closes the session on whichever controller the last
     * login created.
     */
    private ISessionController sessionController;
    private IPMIInterfaceConfig ipmiInterfaceConfig;
    
    /**
     * Built by helpLogin around the interface returned from startup, or supplied through
     * setIPMIMicroBladeOEMCommand when an existing connection is reused.
     */
    IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand;
    
    /**
     * When true, helpGetData neither logs in nor out and counts both steps as successful, so the
     * command object must already hold a live interface.
     */
    boolean useExistConnection = false;

    /**
     * Looks up the system GUID for the configured IP. When isCMMGUID accepts it, bytes 8 through
     * 12 give the blade, CMM module, power supply, InfiniBand and gigabit switch counts. A null or
     * unrecognised GUID keeps the defaults 10, 2, 4, 2 and 2.
     */
    public MicroBladeEntity(IPMIInterfaceConfig ipmiInterfaceConfig) {

        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ipmiInterfaceConfig.getIp());
        int bladeSize = 10;
        int cmmModuleSize = 2;
        int powerSupplySize = 4;
        int infiniBandSize = 2;
        int gigabitSwitchSize = 2;
        
        if ( guid != null ) {
            if(IPMIMessagingCommand.isCMMGUID(guid)) {
                bladeSize = guid[8];
                cmmModuleSize = guid[9];
                powerSupplySize = guid[10];
                infiniBandSize = guid[11];
                gigabitSwitchSize = guid[12];
            }
        }
        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
        
        // nodeStatusInfos takes its length from gigabitSwitchSize and switchInfos from
        // infiniBandSize. Each slot then gets a 1-based index, so slot 0 reports index 1.
        bladeRemoteInfos = new BladeRemoteInfo[bladeSize];
        bladeServerInfos = new BladeServerInfo[bladeSize];
        nodeSensorInfos = new NodeSensorInfo[cmmModuleSize];
        nodeStatusInfos = new NodeStatusInfo[gigabitSwitchSize];
        switchInfos = new SwitchInfo[infiniBandSize];
        powerSupplyInfos = new PowerSupplyInfo[powerSupplySize];
        
        for(int i = 0 ; i < bladeSize ; i++) {
            bladeRemoteInfos[i] = new BladeRemoteInfo();
            bladeRemoteInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < bladeSize ; i++) {
            bladeServerInfos[i] = new BladeServerInfo();
            bladeServerInfos[i].setIndex(i+1);
        }
        
        for(int i = 0 ; i < cmmModuleSize ; i++) {
            nodeSensorInfos[i] = new NodeSensorInfo();
            nodeSensorInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < gigabitSwitchSize ; i++) {
            nodeStatusInfos[i] = new NodeStatusInfo();
            nodeStatusInfos[i].setIndex(i+1);
        }
        
        for(int i = 0 ; i < infiniBandSize ; i++) {
            switchInfos[i] = new SwitchInfo();
            switchInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < powerSupplySize ; i++) {
            powerSupplyInfos[i] = new PowerSupplyInfo();
            powerSupplyInfos[i].setIndex(i+1);
        }
        
        // systemMiscInfo is a single object rather than an array, so it gets no index.
        systemMiscInfo = new SystemMiscInfo();
    }

    /**
     * Same placeholder setup as the GUID-based constructor, but with caller-supplied counts and no
     * network lookup. A count of zero yields an empty array, and a negative count makes the
     * allocation throw NegativeArraySizeException.
     */
    public MicroBladeEntity(IPMIInterfaceConfig ipmiInterfaceConfig, int bladeSize, int cmmModuleSize, int gigabitSwitchSize, int infiniBandSize, int powerSupplySize) {

        this.ipmiInterfaceConfig = ipmiInterfaceConfig;
        
        bladeRemoteInfos = new BladeRemoteInfo[bladeSize];
        bladeServerInfos = new BladeServerInfo[bladeSize];
        nodeSensorInfos = new NodeSensorInfo[cmmModuleSize];
        nodeStatusInfos = new NodeStatusInfo[gigabitSwitchSize];
        switchInfos = new SwitchInfo[infiniBandSize];
        powerSupplyInfos = new PowerSupplyInfo[powerSupplySize];
        
        for(int i = 0 ; i < bladeSize ; i++) {
            bladeRemoteInfos[i] = new BladeRemoteInfo();
            bladeRemoteInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < bladeSize ; i++) {
            bladeServerInfos[i] = new BladeServerInfo();
            bladeServerInfos[i].setIndex(i+1);
        }
        
        for(int i = 0 ; i < cmmModuleSize ; i++) {
            nodeSensorInfos[i] = new NodeSensorInfo();
            nodeSensorInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < gigabitSwitchSize ; i++) {
            nodeStatusInfos[i] = new NodeStatusInfo();
            nodeStatusInfos[i].setIndex(i+1);
        }
        
        for(int i = 0 ; i < infiniBandSize ; i++) {
            switchInfos[i] = new SwitchInfo();
            switchInfos[i].setIndex(i+1);
        }

        for(int i = 0 ; i < powerSupplySize ; i++) {
            powerSupplyInfos[i] = new PowerSupplyInfo();
            powerSupplyInfos[i].setIndex(i+1);
        }
        
        systemMiscInfo = new SystemMiscInfo();
    }
    @Override
    public void addObserver(Observer o) {
        // Logs the observer's class name when the Debug switch is on, then registers the observer
        // as usual.
        if ( Debug.bladeSystemGetDataDebug) LogUtil.printLog("[BladeSystemEntity] [AddObserver] " +  o.getClass().getName() );
        super.addObserver(o);
    }

    
    /**
     * Starts a background Timer whose task calls getData at once and then every poolingInterval
     * seconds; the default 4 gives a period of 4000 ms.
     */
    public void poolingData() {

        TimerTask t = new TimerTask() {
            public void run() {
                // Exceptions are caught inside run because one escaping a TimerTask would cancel
                // the Timer and end polling.
                try {
                    getData();
                } catch (Exception ex) {
                    System.out.println("An exception occured in poolingData " + ex.toString());
                    ex.printStackTrace();
                }
            }
        };
        poolingTimer = new Timer();
        poolingTimer.schedule(t, 0, poolingInterval * 1000);
    }
    
    /**
     * Cancelling stops future runs, while a round already in progress finishes. Nulling the field
     * makes a second call do nothing.
     */
    public void stopPooling() {
        if(poolingTimer != null) {
            poolingTimer.cancel();
            poolingTimer = null;
        }
    }
    
    public void addDisconnectListener(DisconnectListener l) { disconnectListeners.add(l); }
    public void removeDisconnectListener(DisconnectListener l) { disconnectListeners.remove(l); }
    public void removeallDisconnectListener() { disconnectListeners.clear(); }
    /**
     * Called from helpGetData when login fails twice or logout fails; each listener receives this
     * entity.
     */
    public void notifyDisconnectListener() {
        Iterator<DisconnectListener> iter = disconnectListeners.iterator();
        while ( iter.hasNext() ) {
            DisconnectListener item = iter.next();
            item.disconnect(this);
        }
    }
    /**
     * Gets a session controller for the config from IPMIVersion, starts it, and wires the
     * resulting interface into a fresh OEM command object. Returns false when no controller is
     * available or startup yields null.
     */
    private boolean helpLogin() {
        sessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        // The command is built before the controller check, so even a failed login replaces the
        // previous command object.
        ipmiMicroBladeOEMCommand = new IPMIMicroBladeOEMCommand(null);

        if ( sessionController == null) {
            return false;
        }
        IPMIInterface rmcp = sessionController.startup(ipmiInterfaceConfig);
        if (rmcp == null ) {
            return false;
        } else {
            ipmiMicroBladeOEMCommand.setIPMIInterface(rmcp);
        }
        return true;
    }

    /**
     * Closes the session opened by the last helpLogin; the result becomes isLogoutSuccessful.
     */
    private boolean helpLogout() {
        return sessionController.closeSession();
    }
    int count = 0;

    /**
     * Synchronized so a timer-driven round and a direct call cannot overlap on the shared session
     * and arrays. Observers are notified on the calling thread after the round finishes.
     */
    public synchronized void getData() throws IPMIException {

        helpGetData();
        notifyUI();
    }
    SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm:ss");

    int countOfGetData = 0;
    
    /**
     * Runs one round: login, the enabled queries in a fixed order, then logout. An IPMIException
     * from any query propagates out of this method before the logout step and before notifyUI
     * runs.
     */
    private void helpGetData() throws IPMIException {
        if ( Debug.bladeSystemGetDataDebug) LogUtil.printLog("[MicriBladeEntity] 0.Start query");
        
        // Counted before login, so rounds that fail are included.
        countOfGetData++;
        isLoginSuccessful = false;
        isLogoutSuccessful = false;

        Calendar cStart = Calendar.getInstance();

        //Login 
        
        if ( useExistConnection == false ) {
            int count = 0;
            boolean result = false;
            // Makes at most two login attempts. The loop stops as soon as one succeeds, and after
            // two failures result stays false.
            while ( count != 2) {
                count++;
                result = helpLogin();
                if ( result == true ) break;
            }
            
            // On failure the arrays keep their previous contents and the listeners are told.
            // notifyUI then skips the observers because isLoginSuccessful is false.
            if ( result == false ) {
                isLoginSuccessful = false;
                notifyDisconnectListener();
                return ;
            }
            isLoginSuccessful = true;
        } else {
            isLoginSuccessful = true;
        }
        if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 0.Login");

        //Query data if need
        if ( isQueryBladeRemoteInfo == true ) {
            // Each query assigns the returned array to the field, so element objects from earlier
            // rounds are no longer referenced here.
            bladeRemoteInfos = ipmiMicroBladeOEMCommand.getAllBladeRemoteInfo(28);
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 1.get Blade Remote Info ok");
        }
        
        if ( isQueryNodeSensorInfo == true ) {
            nodeSensorInfos = ipmiMicroBladeOEMCommand.getAllNodeSensor(28);
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 2.Node Sensor ok");
        }
        
        if ( isQueryNodeStatusInfo == true ) {
            nodeStatusInfos = ipmiMicroBladeOEMCommand.getAllNodeStatus(28);
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 3.Node Status ok");
        }
        
        if ( isQuerySwitchInfo == true ) {
            switchInfos = ipmiMicroBladeOEMCommand.getAllSwitch(4);
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 4.Get Switch ok");
        }

        if ( isQueryPowerSupplyInfo == true ) {
            powerSupplyInfos = ipmiMicroBladeOEMCommand.getAllPowerSupply(8);
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 5.Get Power Supply ok");
        }

        if ( isQuerySystemMiscInfo == true ) {
            systemMiscInfo = ipmiMicroBladeOEMCommand.getSystemMisc();
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 5.Get System Misc ok");
        }

        //Logout
        if (useExistConnection) {
            isLogoutSuccessful = true;
        } else {
            isLogoutSuccessful = helpLogout();
        }
        // A failed logout also reaches the listeners. The arrays have already been refreshed at
        // this point, but observers are not notified.
        if ( isLogoutSuccessful == false ) {
            notifyDisconnectListener();
            return ;
        }
        
        if ( Debug.bladeSystemGetDataDebug) LogUtil.printLog("[MicroBladeEntity] 6.logout ok");
        
        if ( debug ) {
            debugMessage();
        }
        
        Calendar cMiddle = Calendar.getInstance();
        
        Calendar cEnd = Calendar.getInstance();
  
        double time1 = cMiddle.getTimeInMillis() - cStart.getTimeInMillis();

        String queryTimeStr  = " Query  = " + (time1/1000.0);
        
        StringBuffer sb = new StringBuffer();
        sb.append("Login:" + ( (isLoginSuccessful)?"OK":"X") );
        sb.append(", Logout:" + ( (isLoginSuccessful)?"O":"X") );

        
        if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[MicroBladeEntity] 7.done");
    }

    /**
     * Observable ignores notifyObservers unless setChanged was called first, hence the pair. The
     * logged time covers every observer's update call, measured in milliseconds and shown as
     * seconds.
     */
    private  void notifyUI() {
        
        if ( isLoginSuccessful == false || isLogoutSuccessful == false) {
            return ;
        } else {
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[BladeSystemEntity] 13.Start Notify");
            Calendar cStart = Calendar.getInstance();
            setChanged();
            notifyObservers(); 
            Calendar cEnd = Calendar.getInstance(); 
            double time  = cEnd.getTimeInMillis() - cStart.getTimeInMillis();
            if ( Debug.bladeSystemGetDataDebug ) LogUtil.printLog("[BladeSystemEntity] 14.End Notify  Notify(" + countObservers() + ") = " + (time/1000.0) + "secs");
        }
    }
    int queryCount = 0;
    /**
     * Prints the blade remote, node sensor, node status, switch and power supply arrays to
     * standard output. queryCount is post-incremented, so the first dump shows 0.
     */
    private void debugMessage() {
        
        System.out.println("query count =" + (queryCount++));
        
        for ( int i = 0 ; i < bladeRemoteInfos.length ; i++) {
            System.out.print("================Start MicroBlade (" + (i+1) + ")================");
            System.out.println(bladeRemoteInfos[i].toString());
            System.out.println("================End MicroBlade (" + (i+1) + ")================");
        }
        
        for ( int i = 0 ; i < nodeSensorInfos.length ; i++) {
            System.out.println("================Start MicroBlade Sensor (" + (i+1) + ")================");
            System.out.println(nodeSensorInfos[i].toString());
            System.out.println("================End MicroBlade Sensor (" + (i+1) + ")================");
        }

        for ( int i = 0 ; i < nodeStatusInfos.length ; i++) {
            System.out.println("================Start MicroBlade Status (" + (i+1) + ")================");
            System.out.println(nodeStatusInfos[i].toString());
            System.out.println("================End MicroBlade Status (" + (i+1) + ")================");
        }

        for ( int i = 0 ; i < switchInfos.length ; i++) {
            System.out.println("================Start gigabit switch (" + (i+1) + ")================");
            System.out.println(switchInfos[i].toString());
            System.out.println("================End gigabit switch (" + (i+1) + ")================");
        }

        for ( int i = 0 ; i < powerSupplyInfos.length ; i++) {
            System.out.println("================Start Power Supply (" + (i+1) + ")================");
            System.out.println(powerSupplyInfos[i].toString());
            System.out.println("================End Power Supply (" + (i+1) + ")================");
        }
    }
    
    /**
     * Sets all seven query flags, including isQueryBladeServerInfo, to the same value.
     */
    public void setEnableAllQuery (boolean enable)
    {
        isQueryBladeRemoteInfo = enable;
        isQueryBladeServerInfo = enable;
        isQueryNodeSensorInfo = enable;
        isQueryNodeStatusInfo = enable;
        isQuerySwitchInfo = enable;
        isQueryPowerSupplyInfo = enable;
        isQuerySystemMiscInfo = enable;
    }
    
    /**
     * Truncates toward zero at two decimals by scaling by 100, casting to int and dividing back.
     * For example, 3.14159 gives 314 and then "3.14", and -1.239 gives -123 and then "-1.23".
     * Values above about 21.47 million clamp at Integer.MAX_VALUE in the cast.
     */
    public String doubleToString(double value) {
        int temp = (int) (value*100.0) ;
        double d =  ((double)temp) / 100.0;
        return "" + d;
    }
    
    /**
     * Formats the current time as month/day/four-digit year, 24-hour time and the short weekday
     * name in the default locale.
     */
    public String getDataTimeString() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
        return f.format(date);
    }
    /**
     * Returns the current field reference. Because each round assigns a new array, a reference a
     * caller keeps goes on showing an older round until the getter is called again.
     */
    public BladeRemoteInfo[] getBladeRemoteInfos() { return bladeRemoteInfos; }

    public BladeServerInfo[] getBladeServerInfos() { return bladeServerInfos;}

    public NodeSensorInfo[] getNodeSensorInfos() { return nodeSensorInfos;}

    public NodeStatusInfo[] getNodeStatusInfos() { return nodeStatusInfos;}

    public SwitchInfo[] getSwitchInfos() { return switchInfos;}
    
    public PowerSupplyInfo[] getPowerSupplyInfos() { return powerSupplyInfos;}
    
    public SystemMiscInfo getSystemMiscInfo() { return systemMiscInfo; }
    
    public int getPoolingInterval() { return poolingInterval;}

    public boolean isIsLoginSuccessful() {
        return isLoginSuccessful;
    }

    public boolean isIsLogoutSuccessful() {
        return isLogoutSuccessful;
    }
    
    public boolean isUseExistConnection() {
        return useExistConnection;
    }

    public void setPoolingInterval(int poolingInterval) { this.poolingInterval = poolingInterval;}

    /**
     * Sets isQueryBladeRemoteInfo, the flag that gates the getAllBladeRemoteInfo query.
     */
    public void setIsQueryBladeEntity(boolean isQueryBladeEntity) { this.isQueryBladeRemoteInfo = isQueryBladeEntity; }
    
    public void setIsQueryBladeServerInfo(boolean isQueryBladeServerInfo) { this.isQueryBladeServerInfo = isQueryBladeServerInfo; }

    public void setIsQuerySystemMiscInfo(boolean isQuerySystemMiscInfo) { this.isQuerySystemMiscInfo = isQuerySystemMiscInfo; }
    
    public void setIsQueryNodeSensorInfo(boolean isQueryNodeSensorInfo) { this.isQueryNodeSensorInfo = isQueryNodeSensorInfo; }
    
    public void setIsQueryNodeStatusInfo(boolean isQueryNodeStatusInfo) { this.isQueryNodeStatusInfo = isQueryNodeStatusInfo; }
    
    public void setIsQueryPowerSupplyInfo(boolean isQueryPowerSupplyInfo) { this.isQueryPowerSupplyInfo = isQueryPowerSupplyInfo; }

    public void setIsQuerySwitchInfo(boolean isQuerySwitchInfo) { this.isQuerySwitchInfo = isQuerySwitchInfo; }
    
    /**
     * Enable this only after supplying a command through setIPMIMicroBladeOEMCommand. helpGetData
     * then skips helpLogin, which is where the command is otherwise built.
     */
    public void setUseExistConnection(boolean useExistConnection) {
        this.useExistConnection = useExistConnection;
    }

    public void setIPMIMicroBladeOEMCommand(IPMIMicroBladeOEMCommand ipmiMicroBladeOEMCommand) {
        this.ipmiMicroBladeOEMCommand = ipmiMicroBladeOEMCommand;
    }
    
    /**
     * Maps a 0-based slot to a label: 0 to 13 give A1 to A14 and 14 to 27 give B1 to B14, so 15
     * gives B2. Any other value, such as 28 or a negative, returns null.
     */
    public String getBladeIndex(int index) {
        String alternateBladeIndex = null;
        switch (index) {
            case 0: alternateBladeIndex = "A1"; break;
            case 1: alternateBladeIndex = "A2"; break;
            case 2: alternateBladeIndex = "A3"; break;
            case 3: alternateBladeIndex = "A4"; break;
            case 4: alternateBladeIndex = "A5"; break;
            case 5: alternateBladeIndex = "A6"; break;
            case 6: alternateBladeIndex = "A7"; break;
            case 7: alternateBladeIndex = "A8"; break;
            case 8: alternateBladeIndex = "A9"; break;
            case 9: alternateBladeIndex = "A10"; break;
            case 10: alternateBladeIndex = "A11"; break;
            case 11: alternateBladeIndex = "A12"; break;
            case 12: alternateBladeIndex = "A13"; break;
            case 13: alternateBladeIndex = "A14"; break;
            case 14: alternateBladeIndex = "B1"; break;
            case 15: alternateBladeIndex = "B2"; break;
            case 16: alternateBladeIndex = "B3"; break;
            case 17: alternateBladeIndex = "B4"; break;
            case 18: alternateBladeIndex = "B5"; break;
            case 19: alternateBladeIndex = "B6"; break;
            case 20: alternateBladeIndex = "B7"; break;
            case 21: alternateBladeIndex = "B8"; break;
            case 22: alternateBladeIndex = "B9"; break;
            case 23: alternateBladeIndex = "B10"; break;
            case 24: alternateBladeIndex = "B11"; break;
            case 25: alternateBladeIndex = "B12"; break;
            case 26: alternateBladeIndex = "B13"; break;
            case 27: alternateBladeIndex = "B14"; break;
            default: {
            }
        }
        return alternateBladeIndex;
    }
    
    /**
     * Lists only blades whose isPresent is true, each followed by a Node/BMC IP row for every node
     * up to nodeCount, then appends the switch and power supply sections. The blade heading counts
     * the whole array, present or not. Rows are written only for present blades, so the status
     * column reads Normal.
     */
    public String toSummaryFormatedString() {

        StringBuffer sb = new StringBuffer();
        StringBuffer header = new StringBuffer();

        header.append(String.format(" %-5s | %-8s\n" , "Blade" , "Error"));
        header.append(String.format(" %-5s | %-8s\n" , "-----" , "-----"));

        
        sb.append( "Blade Module (" + bladeRemoteInfos.length + ")\n" );
        sb.append( "------------------------\n");    
        sb.append( header );

        // The node header is built once and reused under every present blade.
        header = new StringBuffer();
        header.append(String.format("    %-4s | %-8s\n" , "Node" , "BMC IP"));
        header.append(String.format("    %-4s | %-8s\n" , "----" , "------"));

        for ( int i = 0 ; i < this.bladeRemoteInfos.length ; i++) {
            BladeRemoteInfo bladeRemoteInfo = bladeRemoteInfos[i];
            if ( bladeRemoteInfo.isPresent() ) {
                sb.append( String.format(" %-5s | %-8s\n" , getBladeIndex(i)  ,  (bladeRemoteInfo.isPresent())?"Normal":"N/A"));
                sb.append( header );
                for ( int j = 0; j < bladeRemoteInfo.nodeCount ; j++) {
                    NodeRemoteInfo nodeRemoteInfo = bladeRemoteInfo.getNodeRemoteInfo(j);
                    sb.append( String.format("    %-4s | %-8s\n" , j+1, nodeRemoteInfo.getBMCPIP() ));
                }
            }
        }
        sb.append("\n");
        sb.append(toSwitchInfoFormatedString());

        sb.append("\n");
        sb.append(toPowerSupplyInfoFormatedString());

        return sb.toString();
    }
    /**
     * Counts present blades first and returns an empty string when there are none, which
     * toFormatedString uses to drop the section. Otherwise the heading shows present/total, so 3
     * of 10 gives "Blade Module (3/10)". The column header comes from element 0, and every blade,
     * present or not, adds its own row.
     */
    public String toBladeFormatedString() {
        StringBuffer sb = new StringBuffer();
        
        int bladeCount = 0;

        for ( int i = 0 ; i < bladeRemoteInfos.length ; i++)
        {
            BladeRemoteInfo b = bladeRemoteInfos[i];
            if (b.isPresent()) bladeCount++;
        }
        if (bladeCount > 0) {

            sb.append( "Blade Module (" + bladeCount + "/" + bladeRemoteInfos.length + ")\n" );
            sb.append( "--------------------\n");
            sb.append(bladeRemoteInfos[0].toFormatedHeader() );

            for ( int i = 0 ; i < bladeRemoteInfos.length ; i++) {
                BladeRemoteInfo b = bladeRemoteInfos[i];
                sb.append(b.toFormatedString());
            }
        }
        return sb.toString();
    }

    /**
     * Unlike the blade and status sections, this one is always written and takes its header from
     * element 0. An empty nodeSensorInfos array therefore throws ArrayIndexOutOfBoundsException.
     */
    public String toNodeSensorFormatedString() {
        StringBuffer sb = new StringBuffer();

        sb.append( "Node Sensor (" + nodeSensorInfos.length + ")\n" );
        sb.append( "------------------------\n");
        sb.append(nodeSensorInfos[0].toFormatedHeader() );
        
        for ( int i = 0 ; i < nodeSensorInfos.length ; i++) {
            NodeSensorInfo e = nodeSensorInfos[i];
            sb.append(e.toFormatedString());
        }
        return sb.toString();
    }

    /**
     * Same pattern as toBladeFormatedString: an empty result when no entry is present, otherwise a
     * present/total heading and a row for every entry.
     */
    public String toNodeStatusInfoFormatedString() {
        StringBuffer sb = new StringBuffer();

        int cmmCount = 0;

        for ( int i = 0 ; i < nodeStatusInfos.length ; i++)
        {
            NodeStatusInfo nodeStatusInfo = nodeStatusInfos[i];
            if (nodeStatusInfo.isPresent()) cmmCount++;
        }
        if (cmmCount > 0) {
            sb.append( "Node Status(" + cmmCount + "/" + nodeStatusInfos.length + ")\n" );
            sb.append( "----------------\n");
            sb.append(nodeStatusInfos[0].toFormatedHeader() );
        
            for ( int i = 0 ; i < nodeStatusInfos.length ; i++)
            {
                NodeStatusInfo e = nodeStatusInfos[i];
                sb.append(e.toFormatedString());
            }
        }
        return sb.toString();
    }

    /**
     * Only present switches get a row; the label comes from each element's getIndex, called with
     * the loop position.
     */
    public String toSwitchInfoFormatedString() {
        StringBuffer sb = new StringBuffer();
        StringBuffer header = new StringBuffer();

        header.append(String.format(" %-6s | %-8s\n" , "Switch" , "Status"));
        header.append(String.format(" %-6s | %-8s\n" , "------" , "------"));

        sb.append( "Switch Module (" + switchInfos.length + ")\n" );
        sb.append( "------------------------\n");    
        sb.append( header );

        for ( int i = 0 ; i < switchInfos.length ; i++) {
            if (switchInfos[i].isPresent()) {
                sb.append( String.format(" %-6s | %-8s\n" ,  switchInfos[i].getIndex(i)  ,  (switchInfos[i].isPresent())?"Normal":"N/A"));
            }
        }
        return sb.toString();
    }
    
    /**
     * Mirrors the switch section for power supplies, with a wider first column.
     */
    public String toPowerSupplyInfoFormatedString() {
        StringBuffer sb = new StringBuffer();
        StringBuffer header = new StringBuffer();

        header.append(String.format(" %-12s | %-8s\n" , "Power Suuply" , "Status"));
        header.append(String.format(" %-12s | %-8s\n" , "------------" , "------"));
        sb.append( "Power Supply Module (" + powerSupplyInfos.length + ")\n" );
        sb.append( "------------------------\n");    
        sb.append( header );
        for ( int i = 0 ; i < powerSupplyInfos.length ; i++) {
            if ( powerSupplyInfos[i].isPresent() ) {
                 sb.append( String.format(" %-12s | %-8s\n" ,  powerSupplyInfos[i].getIndex(i)  ,  (powerSupplyInfos[i].isPresent())?"Normal":"N/A"));
            }
        }
        return sb.toString();
    }
    
    /**
     * Writes the header and the row from the single systemMiscInfo object, so this section always
     * has content.
     */
    public String toSystemMiscInfoFormatedString() {
        StringBuffer sb = new StringBuffer();

        sb.append( "System Misc\n" );
        sb.append( "------------------------\n");    
        sb.append( systemMiscInfo.toFormatedHeader() );
        sb.append( systemMiscInfo.toFormatedString() );
        return sb.toString();
    }
    /**
     * Builds all six sections and adds a separating newline after each non-empty one, so a section
     * that returns an empty string leaves no blank line. The last section gets no trailing
     * newline.
     */
    public String toFormatedString() {
        
        StringBuffer sb = new StringBuffer();
        
        String s1 = toBladeFormatedString();
        String s2 = toNodeSensorFormatedString();
        String s3 = toNodeStatusInfoFormatedString();
        String s4 = toSwitchInfoFormatedString();
        String s5 = toPowerSupplyInfoFormatedString();
        String s6 = toSystemMiscInfoFormatedString();
        
        
        sb.append(s1+(s1.length()!=0?"\n":""));
        sb.append(s2+(s2.length()!=0?"\n":""));
        sb.append(s3+(s3.length()!=0?"\n":""));
        sb.append(s4+(s4.length()!=0?"\n":""));
        sb.append(s5+(s5.length()!=0?"\n":""));
        sb.append(s6);

        return sb.toString();
    }
    
    /**
     * Command-line client taking IP, user, password, a module code and a 1-based index, plus an
     * optional run count. It polls once per run and prints the chosen module. Index 0 prints every
     * element and index n prints element n-1, so an index above the array length throws.
     */
    public static void main(String[] args) throws IPMIException {
        String ip = "";
        String id = "ADMIN";
        String pw = "ADMIN";
        String module = "";
        int index = 0;
        int number = 1;

        boolean infinite = false;;

        // Any other argument count prints the usage text and exits with status 0.
        if ( args.length != 5 && args.length != 6) {
            System.out.println("MicroBladeEntity Build:140207");
            System.out.println("Usage: MicroBladeEntity IP USERNAME PASSWORD MODULE_NAME INDEX [number]");
            System.out.println("  IP:          IP address of CMM");
            System.out.println("  USERNAME:    username");
            System.out.println("  PASSWORD:    password");
            System.out.println("  MODULE_NAME: b(Blade),s(Node Sensor),ss(Node Status),g(Switch),");
            System.out.println("               p(Power Supply),m(System Misc)");
            System.out.println("  INDEX:       1-based index number of module. Use 0 for all ");
            System.out.println("  number:      run number of this command. Use 0 for infinite times (Ctr-C to stop)." );
            System.exit(0);
        }
        
        ip = args[0];
        id = args[1];
        pw = args[2];
        module = args[3];
        
        try {
            index = Integer.parseInt(args[4]);
        }
        catch (NumberFormatException ex) {  
            System.out.println("INDEX parameter error" );
            System.exit(0);
        }
        
        if ( args.length == 6) {
            try {
                number = Integer.parseInt(args[5]);
            }
            catch (NumberFormatException ex) {  
                System.out.println("[number] parameter error" );
                System.exit(0);
            }
        }
        
        // Clears the observers on the MessageCenter singleton before the entity is built.
        MessageCenter.getInstance().deleteObservers();

        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp(ip);
        config.setUserName(id);
        config.setPassword(pw);
        config.setPrivilege((byte) 4);

        MicroBladeEntity bladeSystem = new MicroBladeEntity(config);

        // A run count of 0 means run forever: number becomes 2 and i is never incremented, so the
        // loop never ends. Since i stays 0, which differs from number - 1 = 1, the one-second
        // pause runs after every round.
        if ( number == 0 ) {
            number = 2;
            infinite = true;
        } 
        int i = 0;
        while ( i < number ) {

            // Each round performs a full login, query and logout. After a failed login the arrays
            // keep their older contents and are printed anyway.
            bladeSystem.getData();
        
            if ( module.equalsIgnoreCase("b") ) {
                if ( index != 0 ) {
                    System.out.print("===== Blade " + index + ":");
                    System.out.println( bladeSystem.bladeRemoteInfos[index-1].toString() );
                } else {
                    for ( int j = 0 ; j < bladeSystem.bladeRemoteInfos.length ; j++) {
                        System.out.print("===== Blade " + (j+1) + ":");
                        System.out.println( bladeSystem.bladeRemoteInfos[j].toString() );
                    }
                }
            } else  if ( module.equalsIgnoreCase("s") ) {
                if ( index != 0 ) {
                    System.out.print("===== CMM " + index + ":");
                    System.out.println( bladeSystem.nodeSensorInfos[index-1].toString() );
                } else {
                    for ( int j = 0 ; j < bladeSystem.nodeSensorInfos.length ; j++) {
                        System.out.print("===== CMM " + (j+1) + ":");
                        System.out.println( bladeSystem.nodeSensorInfos[j].toString() );
                    }
                }
            } else  if ( module.equalsIgnoreCase("ss") ) {
                if ( index != 0 ) {
                    System.out.print("===== Switch " + index + ":");
                    System.out.println( bladeSystem.nodeStatusInfos[index-1].toString() );
                } else {
                    for ( int j = 0 ; j < bladeSystem.nodeStatusInfos.length ; j++) {
                        System.out.print("===== Switch " + (j+1) + ":");
                        System.out.println( bladeSystem.nodeStatusInfos[j].toString() );
                    }
                }
            } else  if ( module.equalsIgnoreCase("g") ) {
                if ( index != 0 ) {
                    System.out.print("===== Switch " + index + ":");
                    System.out.println( bladeSystem.switchInfos[index-1].toString() );
                } else {
                    for ( int j = 0 ; j < bladeSystem.switchInfos.length ; j++) {
                        System.out.print("===== Switch " + (j+1) + ":");
                        System.out.println( bladeSystem.switchInfos[j].toString() );
                    }
                }
            } else  if ( module.equalsIgnoreCase("p") ) {
                if ( index != 0 ) {
                    System.out.print("===== Power Supply " + index + ":");
                    System.out.println( bladeSystem.powerSupplyInfos[index-1].toString() );
                } else {
                    for ( int j = 0 ; j < bladeSystem.powerSupplyInfos.length ; j++) {
                        System.out.print("===== Power Supply " + (j+1) + ":");
                        System.out.println( bladeSystem.powerSupplyInfos[j].toString() );
                    }
                }
            } else if ( module.equalsIgnoreCase("m") ) {
                System.out.print("===== System Misc:");
                System.out.println( bladeSystem.systemMiscInfo.toString() );
            }
            // The pause is skipped only after the last round of a finite run; with number 3 it
            // runs after rounds 0 and 1.
            if ( i != number - 1 ) {
                try {
                 Thread.sleep(1000);
                } catch (  InterruptedException ex ) {}
            }

            if(!infinite)
                i++;
        }
    }

    /**
     * Manual polling check against the loopback address. It turns on the debug dumps, polls at the
     * default 4-second interval for 5*60*1000 = 300000 ms (five minutes), then stops the timer.
     */
    public static void main_poolingTest(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("127.0.0.1");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte)4);
        
        MicroBladeEntity bladeSystem = new MicroBladeEntity(config);
        bladeSystem.debug = true;
        bladeSystem.poolingData();

        try {
            Thread.sleep(5*60*1000);
        } catch ( InterruptedException ex) {}
        
        bladeSystem.stopPooling();
        
    }
}
