package com.velvera.ipmi;

/** IPMB (IPMI Message Bridging). */
public class IPMB implements IPMIInterface{

	/** Standard IPMB. */
	public static final int IPMB_TYPE_STANDARD = 0;
	
	/** CMM special OEM IPMB. */
	public static final int IPMB_TYPE_CMM_OEM = 1;
	
	/** Type of IPMB. */
	int ipmbType = IPMB_TYPE_STANDARD;	
	
	IPMIMessagingCommand ipmiMessagingCommand;
	IPMICMMOEMCommand ipmiCMMOEMCommand;
	IPMIInterface ipmiInterface;

	/** Target channel. */
	private byte channel;
	
	/** Target IPMB address. */
	private byte address = (byte) 0x22;

    /**
     * IPMB Constructor.
     * @param ipmiInterface parent IPMI interface.
     */
    public IPMB(IPMIInterface ipmiInterface) {
    	
    	ipmiMessagingCommand = new IPMIMessagingCommand(ipmiInterface);
    	ipmiCMMOEMCommand = new IPMICMMOEMCommand(ipmiInterface);
    }
    
    @Override
	public void initialize(IPMIInterfaceConfig config) {
		
	}

	@Override
	public void drop(IIPMIMessage ipmiMessage) {
		
	}

	@Override
	public IPMIMessage send(IIPMIMessage ipmiMessage) {
		
		IPMIMessage resMessage = null;
		
		switch (ipmbType) {
		
			case IPMB_TYPE_STANDARD: 
				resMessage = send_Type0(ipmiMessage);
				break;
				
			case IPMB_TYPE_CMM_OEM:
				resMessage = send_Type1(ipmiMessage);
				break;
				
			default: //If the IPMB type is not supported, uses the standard IPMB.
				resMessage = send_Type0(ipmiMessage);
		}
		
		return resMessage;
	}
	
	/**
	 * Sends standard IPMB message.
	 * @param ipmiMessage IPMI message.
	 * @return IPMI message response.
	 */
	private IPMIMessage send_Type0(IIPMIMessage ipmiMessage) {
		
		IPMIMessage resMessage = null;
		int count = 0;
		
		do {
			//Format raw message.
			((IPMIMessage)ipmiMessage).rsSA = getAddress(); //Replace the rs_SA with the address set in this interface.
			((IPMIMessage)ipmiMessage).checkSum1 = ((IPMIMessage)ipmiMessage).calcCheckSum1();
			byte[] message = ipmiMessage.raw();
	
			//Send Send_message_command and get the response.
			resMessage = ipmiMessagingCommand.sendMessageCommand(channel, message);
			
			//Does not check the completion code of this command
			//to see whether this command has been executed successfully.
			if (resMessage != null) {
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		
		} while (++count < 5);
		
		return resMessage;
	}
	
	/**
	 * Sends special IPMB message (for CMM OEM).
	 * @param ipmiMessage IPMI message.
	 * @return IPMI message response.
	 */
	private IPMIMessage send_Type1(IIPMIMessage ipmiMessage) {
		
		IPMIMessage resMessage = null;
		int count = 0;
		
		do {
			//Format raw message.
			((IPMIMessage)ipmiMessage).rsSA = getAddress(); //Replace the rs_SA with the address set in this interface.
			((IPMIMessage)ipmiMessage).checkSum1 = ((IPMIMessage)ipmiMessage).calcCheckSum1();
			byte[] message = ipmiMessage.raw();
			
			//Send the OEM send message command and get the response.
			resMessage = ipmiCMMOEMCommand.sendMessageOEMCommand(channel, message);
			
			//Falls back to the standard IPMB when the OEM command returns 0xC1 (invalid command).
			if (resMessage != null) {
				if (resMessage.completionCode == (byte)0xC1) {
					resMessage = send_Type0(ipmiMessage);
				}
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		
		} while (++count < 5);
		
		return resMessage;
	}

	@Override
	public IPMIMessage receive() {
		return null;
	}
	
	/**
     * Sends a command to the specific target with the IPMB address and channel number.
     * @param ipmiMessage IPMIMessage.
     * @return IPMIMessage.
     */
    public IPMIMessage sendOrg(IIPMIMessage ipmiMessage) {
    	
    	//Format raw message.
    	((IPMIMessage)ipmiMessage).rqSA = 0x20;
		((IPMIMessage)ipmiMessage).rqSeqLun |= ((byte)0x02); //IPMB, LUN = 10b
		
		byte[] message = ipmiMessage.raw();
		
		//Reassign proper request SA
		message[0] = 0x22;
		
		//Send command.
		IPMIMessage resMessage = ipmiMessagingCommand.sendMessageCommand(channel, message);
		if (resMessage == null) {
			return null;
		}
		
		System.out.println("Send return code:" + ByteUtility.byteToHex(resMessage.completionCode) + " Size:" + resMessage.data.length);
		if (resMessage.completionCode != (byte)0x00) {
			return null;
		}
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}
		
		boolean done = false;
		int count = 0;
		
		do {
			//Get response
			IPMIMessage retMessage = ipmiMessagingCommand.getMessageCommand();
			if (retMessage != null) {
				System.out.println("Get return code:" + ByteUtility.byteToHex(retMessage.completionCode) + " Size:" + retMessage.data.length);
			}
			
			if (retMessage != null && retMessage.completionCode == (byte)0x00) {
				System.out.println(ByteUtility.bytesToHex(retMessage.data));
				boolean b = ipmiMessagingCommand.clearReceiveMessageQueue();
				System.out.println("clear receive message queue = " + b);
				return retMessage;
			}
			
			//Pauses 100 ms and then tries again.
			try {
				Thread.sleep(100);
				++count;
			} catch (InterruptedException e) {
			}
		} while (count <= 10 && !done);
		
    	return null;
    }

	public void setChannel(byte channel) {
		this.channel = channel;
	}

	/**
	 * Sets the BMC IPMB address of the target.
	 * @param address theIPMB address
	 */
	public void setAddress(byte address) {
		this.address = address;
	}

	/**
	 * Sets the IPMB type for sending.
	 * @param ipmbType
	 */
	public void setIpmbType(int ipmbType) {
		this.ipmbType = ipmbType;
	}
	
	public byte getChannel() {
		return channel;
	}
	
	/**
	 * Returns the BMC IPMB address of the target.
	 * @return BMC address of the target.
	 */
	public byte getAddress() {
		return address;
	}

	/**
	 * Returns the IPMB type for sending.
	 * @return IPMB type.
	 */
	public int getIpmbType() {
		return ipmbType;
	}
	
	public static void main(String[] args) {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("172.31.8.224");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setTimeout(20);
		config.setPrivilege((byte) 0x04); //Administrator
		
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);
		
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiLanCommand);	
		if (sessionController == null) {
			return;
		}

		IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
		
		ipmiLanCommand.setIPMIInterface(ipmb);
		ipmiOEMCommand.setIPMIInterface(ipmb);
		ipmiGlobalCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);
		
		ipmb.setAddress((byte)0x88);
		
		IPMIMessage resMessage = ipmiGlobalCommand.getDeviceIDCommand();
		System.out.println("comp = " + resMessage.completionCode);
		DeviceInfo deviceInfo = ipmiGlobalCommand.getDevice();
		System.out.println("deviceInfo = " + deviceInfo.toString());
		
		SelfTestResultInfo testResult = ipmiGlobalCommand.getSelfTestResult();
		System.out.println("testResult = " + testResult.toString());
		
		sessionController.closeSession();
	}
	
	public static void main_(String[] args) {
		
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.12.121");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setTimeout(20);
		config.setPrivilege((byte) 0x04); //Administrator
		
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(null);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);
		
		ISessionController sessionController = SessionControllerFactory.createSessionController(config, ipmiLanCommand);	
		if (sessionController == null) {
			return;
		}

		IPMB ipmb = new IPMB(ipmiLanCommand.getIPMIInterface());
		
		ipmiLanCommand.setIPMIInterface(ipmb);
		ipmiOEMCommand.setIPMIInterface(ipmb);
		ipmiGlobalCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);
		
		//Set IPMB type.
		ipmb.setIpmbType(IPMB.IPMB_TYPE_CMM_OEM);
		ipmb.setAddress((byte)0x22);
		ipmb.setChannel((byte)0x09);
		
		String ip = ipmiLanCommand.getIP();
		System.out.println("ip =" + ip);
		
		sessionController.closeSession();
	}
}
