/*
 * A command-line tool that connects to a management port, routes commands through an IPMB wrapper,
 * and either prints firmware versions or flashes an image file. ver and flash each build a
 * complete session from scratch, and flashJob retries flash after any exception. The class also
 * receives the flashing progress callbacks and prints them to the console.
 */
package com.velvera.ipmi;

public class MEFlash implements com.velvera.ipmi.IPMIDCMOEMCommand.Progress {

	String ip, username, password, imageFile;
	public MEFlash(String ip, String username, String password, String imageFile) {
		this.ip = ip;
		this.username = username;
		this.password = password;
		this.imageFile = imageFile;
	}

	/**
	 * Clears every MessageCenter observer, including the console printer it registers by default,
	 * opens a session, and loads all the image headers before printVersion uses them.
	 */
	public void ver() throws Exception {
		MessageCenter.getInstance().deleteObservers();
		IPMIInterfaceConfig config=new IPMIInterfaceConfig();
//		 set management port ip address
		config.setIp(ip);
		// set manangement port username
		config.setUserName(username);
		// set management port password
		config.setPassword(password);
		// set privilege is admin
		config.setPrivilege((byte) 4);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
		.createSessionController(config, ipmiDCMOEMCommand);
		// A null controller means no session could be opened.
		if (sessionController == null) {
			throw new Exception("Connection failure");
		}
		// Wraps the session's interface so later commands go to IPMB address 0x88 on channel 0;
		// the command object must be switched to this wrapper before any command is sent.
		IPMB ipmb = new IPMB(ipmiDCMOEMCommand.getIPMIInterface());
		ipmb.setAddress((byte)0x88);
		ipmb.setChannel((byte) 0);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setProgress(this);
		IPMIDCMOEMCommand.FirmwareFile ff = ipmiDCMOEMCommand.createFirmwareFile(imageFile);
		ff.getAllHeader();
		
		ipmiDCMOEMCommand.printVersion(ff);
	}
	
	/**
	 * Uses the same session setup as ver, then hands the image path to flashFlow, which reports
	 * back through this object's Progress methods.
	 */
	public void flash() throws Exception {
		MessageCenter.getInstance().deleteObservers();
		IPMIInterfaceConfig config=new IPMIInterfaceConfig();
//		 set management port ip address
		config.setIp(ip);
		// set manangement port username
		config.setUserName(username);
		// set management port password
		config.setPassword(password);
		// set privilege is admin
		config.setPrivilege((byte) 4);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory
		.createSessionController(config, ipmiDCMOEMCommand);
		if (sessionController == null) {
			throw new Exception("Connection failure");
		}
		IPMB ipmb = new IPMB(ipmiDCMOEMCommand.getIPMIInterface());
		ipmb.setAddress((byte)0x88);
		ipmb.setChannel((byte) 0);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setProgress(this);
		ipmiDCMOEMCommand.flashFlow(imageFile);
	}
	
	/**
	 * Last progress value shown; it starts at -1 so the first call always prints.
	 */
	int valueBak = -1;

	@Override
	public void setValue(int value) {
		if (valueBak != value) {
			System.out.print(".");
			valueBak = value;
			if(valueBak==99){
				System.out.println("");
			}
		}
	}

	@Override
	public void message(String message) {
		System.out.println(message);
	}
	
	@Override
	public void left(long diffMillis) {
	}

	public static void usage(){
		String s;
		s = "MEFlash Utility 1.01 (Buil 090109) - Acme Hardware Co. ";
		System.out.println(s);
		
		s = "Usage: MEFlash <Option> <IP> <Username> <Password> <Imagefile> ";
		System.out.println(s);
		
		s = "Option:  ";
		System.out.println(s);
		
		s = "    -v: Show ME and Image version  ";
		System.out.println(s);
		
		s = "    -f: flash  ";
		System.out.println(s);
		
		s = "";
		System.out.println(s);
	}
	
	public static void main(String[] args) {

		// Any other argument count only prints the usage text.
		if (args.length != 5) {
			MEFlash.usage();
			return;
		}
		
		String option = args[0];
		String ip = args[1];
		String username = args[2];
		String password = args[3];
		String imageFile = args[4];
		if(!IPMILanCommand.isIPAddress(ip))	{
			System.out.println("IP Address invalid !");
			return;
		}
		MEFlash meFlash = new MEFlash(ip, username, password, imageFile);
		
		try {
			if(option.equalsIgnoreCase("-f")){
				MEFlash.flashJob(meFlash);
			}else if(option.equalsIgnoreCase("-v")){
				meFlash.ver();
			}else{
				System.out.println("Unsupported option");
			}
		} catch (Exception ex) {
			System.out.println( ex.getMessage());	
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Calls flash until it succeeds; each failure prints a retry count, and the fourth failure
	 * rethrows, so flash runs at most four times.
	 */
	public static void flashJob(MEFlash meFlash) throws Exception{
		
		int retryCount = 0;
		boolean isDone = false;
		
		do{
			try{
				meFlash.flash();
				isDone = true;
			}catch (Exception ex) {
				retryCount++;
				System.out.println();
				System.out.println("Recovery and retry :" + retryCount);
				
				if(retryCount > 3){
					throw ex;
				}
			}
				
		}while(!isDone);
		
		
	}
	
}
