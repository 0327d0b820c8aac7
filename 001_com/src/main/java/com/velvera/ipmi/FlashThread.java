/*
 * Flashes a firmware file to one host on its own thread. It builds an IPMI config from the
 * constructor arguments and links a session controller to an OEM command object. It then calls
 * flashFirmware and prints progress to standard output.
 */
package com.velvera.ipmi;

class FlashThread extends Thread {
	String ip;
	String id;
	String password ;
	String firmware;
	
	public FlashThread(String ip, String id, String password, String firmware) {
		this.ip = ip;
		this.id =id;
		this.password = password;
		this.firmware = firmware;
	}

	@Override
	public void run(){
		System.out.println("Flashing firmware to "+ip+"...");
		
		// 1. Create two components: session and ipmi controller
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(id);
		config.setPassword(password);
		config.setPrivilege((byte) 4);

		IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(null);
		
		SessionControllerFactory.createSessionController(config, ipmiRaritanOEMCommand);
		
		// A failure in flashFirmware is caught and printed along with the host, so it does not end
		// the thread with an exception; callers see the result only as printed text.
		try {
			ipmiRaritanOEMCommand.flashFirmware(firmware);
			System.out.println("Flash frimware to "+ip+" Done");
		}catch (Exception ex) {
			System.out.println("Flash frimware to "+ip+" Failed"+"("+ex.getMessage()+")");
		}
	}
}
