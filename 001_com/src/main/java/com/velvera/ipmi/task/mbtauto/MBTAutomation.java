/*
 * Scans an IPv4 range for BMCs and keeps a working list of discovered boards, keyed by IP and MAC,
 * each tied to a task in BTaskManager. The shared instance needs init before go, which validates
 * the range and starts an MBScanner that calls update after each scan. update reads each found
 * board's MAC, runs an initial task on new boards and drops boards unseen for ten updates in a
 * row. The list also feeds a status table and a daily log file.
 */
package com.velvera.ipmi.task.mbtauto;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.BTaskVariable;
import com.velvera.ipmi.task.flow.TaskTarget;
import com.velvera.ipmi.task.flow.TaskTargetWorkingList;
import com.velvera.ipmi.text.MOut;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

public class MBTAutomation implements Observer{
	boolean isDebug = true;
	TaskTargetWorkingList taskTargetWorkingList;
	ECOInfoList ecoInfoList;
	MBScanner mbScanner;
	MBTConfig mbtConfig;
	String startIP,endIP;
	boolean isStart=false;
	
	/**
	 * Created eagerly, so getInstance, also used by MBTTaskFlow, returns one shared object whose
	 * working list exists before init.
	 */
	private static MBTAutomation instance = new MBTAutomation();
	private MBTAutomation(){
		taskTargetWorkingList = new TaskTargetWorkingList();
	}
	
	public static MBTAutomation getInstance(){
		return instance;
	}
	
	/**
	 * Stores the range that go and checkLANValid use, then loads the config and, from its ecoPath,
	 * the ECO list.
	 */
	public void init(String startIP,String endIP,String mbtConfigFilename) throws Exception 
	{
		this.startIP = startIP;
		this.endIP = endIP;		
		mbtConfig = new MBTConfig();
		mbtConfig.load(mbtConfigFilename);
		ecoInfoList = new ECOInfoList();
		ecoInfoList.load(mbtConfig.ecoPath);
		
	}
	
	public void go()
	{
		// check lan valid
		if(checkLANValid()==false)
		{
			return;
		}
		// start loop
		mbScanner = new MBScanner(startIP,endIP,"255.255.255.0");
		mbScanner.addObserver(this);
		mbScanner.startScan();
		isStart = true;
	}
	
	public void stop()
	{
		// Needs a prior successful go; until then mbScanner is null.
		mbScanner.stopScan();
		isStart = false;
	}
	
	public boolean isStarted()
	{
		return isStart;
	}
	
	/**
	 * Rebuilt on every update: one found IP per line, then the count, the update time and the
	 * scanner loop count.
	 */
	String foundString="";
	public String getFoundString()
	{
		return foundString;
	}
	
	@Override
	public void update(Observable o, Object arg) {
		// if found new device put into taskTargetWorkingList and start do initial task	(run once on each device)
		// if found new device but offline my over 10 times ,then delete it from taskTargetWorkingList 
		foundString="";
		Iterator iterator = mbScanner.foundDevice.keySet().iterator();
		while(iterator.hasNext())
		{
			foundString+=(String)iterator.next()+"\n";
		}
		foundString+=mbScanner.foundDevice.keySet().size()+" Devices"
								+" ("+ByteUtility.getTimeString()+" Updated) (LoopCount: "+mbScanner.getCount()+")";
							

		iterator = mbScanner.foundDevice.keySet().iterator();
		while(iterator.hasNext())
		{
			String ip = (String)iterator.next();

			String mac="";
			try {
				mac = getMACAddress(ip);
			} catch (Exception e1) {
				if(isDebug)System.out.println(e1.getMessage());
				// A board that no configured account can log in to is skipped now and retried on
				// the next update.
				continue;
			}

			// MBTTaskFlow rebuilds this same IP-MAC key from its task variables, so the same IP
			// with a new BMC MAC counts as a new target.
			String ipMac = ip+"-"+mac;	
			
			if( taskTargetWorkingList.isContain(ipMac) == false)
			{
				try {					
					TaskTarget taskTarget = new TaskTarget(ip);
					InitialTask initialTask = new InitialTask(ip,taskTarget,ecoInfoList,mbtConfig);
					initialTask.doInitialTask();
					// Listed only after doInitialTask returns; if it throws, nothing is stored and
					// the board is tried again on the next update.
					taskTargetWorkingList.putTaskTarget(ipMac, taskTarget);
				} catch (Exception e) {

					if(isDebug)System.out.println(e.getMessage());
				}
			}
		}
		
		// a device of taskTargetWorkingList missing from 10 scans in a row is removed from taskMgr
		String[] workingListKeys = taskTargetWorkingList.getKey();
		for(int i=0;i<workingListKeys.length;i++)
		{
			TaskTarget aTaskTarget = taskTargetWorkingList.getTaskTarget(workingListKeys[i]);
			if(mbScanner.foundDevice.containsKey(aTaskTarget.ip)==false)
			{
				// Presence is checked by IP alone; a board missing nine times and then seen again
				// is reset to zero.
				aTaskTarget.removeCount++;
				if(aTaskTarget.removeCount >= 10)
				{									
					// With both entries gone, a board that reappears is treated as new and gets a
					// fresh initial task.
					BTaskManager.getInstance().removeBTask(aTaskTarget.taskID);
					taskTargetWorkingList.removeTaskTarget(workingListKeys[i]);
					System.out.println(aTaskTarget.ip+"("+aTaskTarget.mac+") removed in the taskList (Automatically removed by checking process)");
				}
			}
			else
			{
				aTaskTarget.removeCount=0;			
			}
		}
		
	
		
	}	
	
	public TaskTargetWorkingList getTaskTargetWorkingList()
	{
		return taskTargetWorkingList;
	}
	
	public MBScanner getMBScanner()
	{
		return mbScanner;
	}
	
	public void writeWorkingListLog(String key) throws Exception
	{
		// The date folder name is appended to ecoPath with no separator, so it lands inside
		// ecoPath only if ecoPath ends with one.
		String logFilename = mbtConfig.ecoPath + ByteUtility.getDateShortString() + 
		File.separator +  ByteUtility.getDateShortString()+".txt"; 
	
		File file = new File(logFilename);
		File path = file.getParentFile();
		if(path.exists()==false)
			path.mkdirs();		
		
		FileWriter fw;
		// The header goes only into a new file, so each daily file has one header followed by
		// appended rows.
		if(file.exists())
		{
			// exists
			fw = new FileWriter(logFilename,true);
		}
		else
		{
			// not exists
			fw = new FileWriter(logFilename,false);			
			//Header
			fw.append(getWorkingListHeaderString());				
		}
		
		fw.append(getWorkingListContentString(key));
		fw.close();
	}
	
	/**
	 * Thirteen left-aligned minimum-width columns are shared by the header, the rule and the rows
	 * so they line up; a longer value widens its cell.
	 */
	String formatTemplate = "%-34s | %-7s | %-4s | %-14s | %-14s | %-8s | %-7s | %-7s | %-7s | %-7s | %-7s | %-10s | %-15s \n";

	public String getWorkingListHeaderString()
	{
		StringBuffer formatedString = new StringBuffer();
		formatedString.append(String.format(formatTemplate, 
				"IP-MAC", "BoardID","T-ID","Start","End","Elapsed",
				"Status","BMC_1", "BMC_2","BIOS_1","BIOS_2","ECO#","Progress"));			
		formatedString.append(String.format(formatTemplate, 
				"------", "-------","----","-----","---","-------",
				"------","-----", "-----","------","------","----","--------"));			
		return formatedString.toString();
	}
	
	public String getWorkingListContentString(String key)
	{
		StringBuffer formatedString = new StringBuffer();
		// key must be in the working list, and its taskID must name a BTaskFlow in BTaskManager.
		TaskTarget taskTarget = taskTargetWorkingList.getTaskTarget(key);
		BTaskFlow taskFlow = (BTaskFlow)BTaskManager.getInstance().getBTask(taskTarget.taskID);
		BTaskVariable taskVariable = BTaskManager.getInstance().getBTaskVariable(taskTarget.taskID);
	
		SimpleDateFormat f = new SimpleDateFormat("MM/dd HH:mm:ss");
		// A time of zero means unset and prints blank.
		String startTime = (taskFlow.startTime!=0?f.format(new Date(taskFlow.startTime)):"");
		String endTime = (taskFlow.endTime!=0?f.format(new Date(taskFlow.endTime)):"");
		
		// Elapsed is end minus start once ended, now minus start while running, and blank before
		// start; start 10:00:00 with end 10:02:05 gives 00:02:05.
		String elapse="";
		if(taskFlow.endTime!=0){
			elapse = printTimeString(taskFlow.endTime-taskFlow.startTime);
		} else {	
			if(taskFlow.startTime!=0) elapse = printTimeString(Calendar.getInstance().getTime().getTime()-taskFlow.startTime);
			
		}			
		formatedString.append(String.format(formatTemplate, 
				key+"("+taskTarget.removeCount+")", taskVariable.get("$BOARD_ID"),
				taskFlow.taskID,startTime,endTime,elapse,
				taskFlow.getStateString(),
				taskVariable.get("$BMC_VER_1")==null?"":taskVariable.get("$BMC_VER_1"), 
				taskVariable.get("$BMC_VER_2")==null?"":taskVariable.get("$BMC_VER_2"), 
				taskVariable.get("$BIOS_VER_1")==null?"":taskVariable.get("$BIOS_VER_1"), 
				taskVariable.get("$BIOS_VER_2")==null?"":taskVariable.get("$BIOS_VER_2"), 
				taskVariable.get("$BMC_ECO_NUMBER")==null?"":taskVariable.get("$BMC_ECO_NUMBER"),
				taskFlow.getShortCommandString()));			
		
		return formatedString.toString();
	}
	
	/**
	 * Keeps the part within one day as zero-padded HH:mm:ss: 3,725,000 ms is 1 h, 2 min, 5 s and
	 * prints 01:02:05.
	 */
	public static String printTimeString(long diffMillis)
	{
		long diffDays = diffMillis / (24 * 60 * 60 * 1000);
		
		long leftHours = (diffMillis%(24 * 60 * 60 * 1000))/(60 * 60 * 1000);
		long leftMins = ((diffMillis%(24 * 60 * 60 * 1000))%(60 * 60 * 1000))/(60 * 1000);
		long leftSecs = (((diffMillis%(24 * 60 * 60 * 1000))%(60 * 60 * 1000))%(60 * 1000))/1000;
		return ""+(leftHours>=10?leftHours:"0"+leftHours)+":"+(leftMins>=10?leftMins:"0"+leftMins)+":"+(leftSecs>=10?leftSecs:"0"+leftSecs);
	}
	
	
	public String getWorkingListStatusDisplay()
	{
		String[] ipList = taskTargetWorkingList.getKey();
		if (ipList.length==0)
			return "Empty";
		
		StringBuffer formatedString = new StringBuffer();
		if(isStart){
			formatedString.append("Status: started\n");
		}else{
			formatedString.append("Status: stop\n");
		}
		formatedString.append(getWorkingListHeaderString());
		
		for (int i=0; i<ipList.length; i++){	
			formatedString.append(getWorkingListContentString(ipList[i]));
		}		
		return formatedString.toString();
	}
	
	
	public boolean checkLANValid() 
	{
		// Passes only when allAddress accepts the range and yields at least one address; any error
		// message is printed and returns false.
		try {
			ArrayList<String> list = allAddress(startIP,endIP,"255.255.255.0");
			if(list.size()!=0)
			{
				return true;
			}
			else
			{
				MOut.G().println("No IP found");
				return false;
			}
		} catch (Exception e) {
			MOut.G().println(e.getMessage());
			return false;
		}		
	}
	
	
	/**
	 * Tries each account in order with no retries and a timeout of 10, stopping at the first that
	 * opens a session and reads the MAC; an IPMIException moves to the next account. The session
	 * is closed before returning; if none opened, including when the account list is empty, it
	 * throws.
	 */
	public String getMACAddress(String ip ) throws Exception
	{
		ISessionController sessionController = null;
		String bmcMACAddress ="";
		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		for(int i=0;i<mbtConfig.ipmiAccounts.size();i++)
		{
			ipmiInterfaceConfig.setIp(ip);
			ipmiInterfaceConfig.setUserName(mbtConfig.ipmiAccounts.get(i).username);
			ipmiInterfaceConfig.setPassword(mbtConfig.ipmiAccounts.get(i).password);
			ipmiInterfaceConfig.setRetry(0);
			ipmiInterfaceConfig.setTimeout(10);								
			IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
			try{	
				sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilegeEx(ipmiInterfaceConfig,ipmiLanCommand);
				bmcMACAddress = ipmiLanCommand.getMAC2Ex();							
				break;							
			}catch(IPMIException ex){
				continue;
			}					
		}
		if(sessionController!= null)
		{
			sessionController.closeSession();
			return bmcMACAddress;
		}
		else
		{
			throw new Exception("Cannot login to "+ip);
		}		
	}
	
	public ArrayList<String> allAddress(String startIP,String endIP,String netmask) throws Exception
	{	
		if(IPMILanCommand.isIPAddress(startIP)==false)
		{
			throw new Exception("Start IP format error!");
		}
		
		if(IPMILanCommand.isIPAddress(endIP)==false)
		{
			throw new Exception("End IP format error!");
		}
		
		if(IPMILanCommand.isIPAddress(netmask)==false)
		{
			throw new Exception("NetMask format error!");
		}		
		
		ArrayList list = new ArrayList<String>();
        InetAddress startInet = InetAddress.getByName(startIP);
        InetAddress endInet = InetAddress.getByName(endIP);
        InetAddress maskInet = InetAddress.getByName(netmask);		
       
        int networkId1 = (startInet.hashCode() & maskInet.hashCode());
        int networkId2 = (endInet.hashCode() & maskInet.hashCode());
        
        if (networkId1 != networkId2)
        {
             throw new Exception("Start IP and End IP must locate within same network segment");
        }
        
        // an IPv4 InetAddress hashCode is the address as an int
        for (int i= startInet.hashCode(); i<=endInet.hashCode(); i++)
		{
       		list.add(i);
		}
       	return list;

	}	
	
	public static void main(String[] args)
	{

	}


}
