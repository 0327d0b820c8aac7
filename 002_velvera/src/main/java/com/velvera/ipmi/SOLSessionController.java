package com.velvera.ipmi;

import com.velvera.ipmi.sol.SOLPacketSender;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * This class represents the SOL session container to manage SOL connection.
 * 
 */
public class SOLSessionController implements ISessionController, Observer{

	ISessionController sessionController;

	IPMIGlobalCommand ipmiGlobalCommand;

	IPMIChassisCommand ipmiChassisCommand;

	IPMIMessagingCommand ipmiMessagingCommand;

	IPMIPayloadCommand ipmiPayloadCommand;

	IPMISOLCommand ipmiSOLCommand;

	IPMINetworkInterface ipmiNetworkInterface;

	IPMIInterfaceConfig ipmiInterfaceConfig;

	//SOL send data timeout
	public static int solTimeout = 500;
	
	byte baudRate = 0x00;
	HashMap solSeqToSolMessage;

	byte solSequence = 1;

	public boolean isSOLActivated = false;

	Timer timer;

	/**
	 * SOL session controlller constructor.
	 */
	public SOLSessionController() {
		this.solSeqToSolMessage = new HashMap();
	}

	public void setBaudRate(byte baudRate) {
		this.baudRate =baudRate;
	}

	/**
	 * create a new instance for the connection parameters in config and active SOL session.
	 * @param  config  IPMI connection parameters.
	 * @return IPMINetworkInterface a network interface to control BMC.
	 */
	public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
		this.sessionController = IPMIVersion.getSessionController(config);

		if (this.sessionController == null) {
			MessageCenter.getInstance().put(this,"Network error 1");
			return null;
		}

		ipmiGlobalCommand = new IPMIGlobalCommand(null);
		ipmiChassisCommand = new IPMIChassisCommand(null);
		ipmiMessagingCommand = new IPMIMessagingCommand(null);
		ipmiPayloadCommand = new IPMIPayloadCommand(null);
		ipmiSOLCommand = new IPMISOLCommand(null);

		this.ipmiInterfaceConfig = config;
		this.ipmiNetworkInterface = sessionController.startup(config);
		if (this.ipmiNetworkInterface != null) {

			if (this.ipmiNetworkInterface instanceof RMCP)
				MessageCenter.getInstance().put(this,"RMCP Login successfully");
			else if (ipmiNetworkInterface instanceof RMCPPlus)
				MessageCenter.getInstance().put(this,"RMCP+ Login successfully");

			ipmiGlobalCommand.setIPMIInterface(this.ipmiNetworkInterface);
			ipmiChassisCommand.setIPMIInterface(this.ipmiNetworkInterface);
			ipmiMessagingCommand.setIPMIInterface(this.ipmiNetworkInterface);
			ipmiPayloadCommand.setIPMIInterface(this.ipmiNetworkInterface);
			ipmiSOLCommand.setIPMIInterface(this.ipmiNetworkInterface);

			if (this.ipmiNetworkInterface instanceof RMCP)
				activatePayloadByRMCP(config);
			else if (this.ipmiNetworkInterface instanceof RMCPPlus)
				activatePayloadByRMCPPlus(config);
			return this.ipmiNetworkInterface;
		}else{
			MessageCenter.getInstance().put(this,"Network error 2");
		}
		return null;
	}

	private void activatePayloadByRMCP(IPMIInterfaceConfig config) {
		
		boolean result = ipmiPayloadCommand.activateSOLPayload(false);
		if (result) {
			MessageCenter.getInstance().put(this,"activate SOL ok");
			ipmiNetworkInterface.startListen();
			keepSession(true);
			isSOLActivated = true;
		} else {
			isSOLActivated = false;
			MessageCenter.getInstance().put(this,"activate SOL failed");
		}
	}
	
	
	private void activatePayloadByRMCPPlus(IPMIInterfaceConfig config) {
		byte userID = ipmiMessagingCommand.getUserIDByName(config
				.getUserName());
		if (config.getPrivilege() == 4) {
			byte data = 0;
			if (CipherSuite.getIntegrityAlgorithmByID(config.getCipherSuiteID()) > 0)
				data |= 0x40;
			if (CipherSuite.getConfidentialityAlgorithmByID(config
					.getCipherSuiteID()) > 0)
				data |= 0x80;
			ipmiSOLCommand.setSOLEnable();
			ipmiSOLCommand.setSOLRetry((byte) 0x07, (byte) 0x64);
			ipmiPayloadCommand.setUserPayloadForSOL(userID);
			
			//set bit rate
			if (this.baudRate != 0x00){
				ipmiSOLCommand.setSOLBitRateNonVolatile(this.baudRate);
				ipmiSOLCommand.setSOLBitRateVolatile(this.baudRate);
			}
		}
		boolean result = ipmiPayloadCommand
				.activateSOLPayload(config.getCipherSuiteID() > 0);
		if (result) {
			MessageCenter.getInstance().put(this,"activate SOL ok");
			ipmiNetworkInterface.startListen();
			keepSession(true);
			isSOLActivated = true;
		} else {
			isSOLActivated = false;
			MessageCenter.getInstance().put(this,"activate SOL failed");
		}
	}
	
	/**
	 * close SOL and Close IPMI session controller.
	 * @return boolean close session is success.
	 */
	public boolean closeSession() {
		boolean r1 = false, r2 = false;
		if (isSOLActivated) {
			keepSession(false);
			this.ipmiNetworkInterface.stopListen();
			if (r1 = ipmiPayloadCommand.deactivateSOLPayload())
				MessageCenter.getInstance().put(this,"deactivate SOL ok");
			else
				MessageCenter.getInstance().put(this,"deactivate SOL fail");

			if (r2 = sessionController.closeSession())
				MessageCenter.getInstance().put(this,"close session ok");
			else
				MessageCenter.getInstance().put(this,"close session fail");
		}
		this.ipmiNetworkInterface.stopProxy();
		return r2;
	}

	/**
	 * JUST KEEP SESSION IS ALIVE.
	 */	
	public void keepSession(boolean flag) {
		if (flag) {
			TimerTask timertask = new TimerTask() {
				public void run() {
					ipmiGlobalCommand.dropGetDeviceIDCommand();
				}
			};

			timer = new Timer();
			timer.schedule(timertask, 0, 5000);
		} else {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * automatically increase the sequence of the SOL session.
	 */	
	public void incSOLSequnce() {
		solSequence++;
		if (solSequence > 15)
			solSequence = 1;
	}

	SOLPacketSender solPacketSender = null;

	/**
	 * send character to BMC, Monitor the response calls method "update"
	 * @param key send byte need to be send to BMC .
	 * @param SOLPacketSender      callback while timed out.
	 * @return void.
	 */	
	public void dropKey(byte key, SOLPacketSender solPacketSender) {
		this.solPacketSender = solPacketSender;
		SOLMessage solMessage = new SOLMessage();
		solMessage.setPacketSequenceNumber(solSequence);
		solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
		solMessage.setOperation((byte) 0x00);
		solMessage.setCharacterCount((byte) 0x00);
		solMessage.data = new byte[1];
		solMessage.data[0] = key;
		solSeqToSolMessage.put(new Byte(solMessage
				.getPacketSequenceNumber()), solMessage);
		this.ipmiNetworkInterface.drop(solMessage);
		
		new Timeout(this,solPacketSender,solMessage.getPacketSequenceNumber()).start();
		
		incSOLSequnce();
	}

	/**
	 * send bytes to BMC, Monitor the response calls method "update"
	 * @param keys send bytes need to be send to BMC .
	 * @param SOLPacketSender      callback while timed out.
	 * @return void.
	 */	
	public void dropKey(byte[] keys, SOLPacketSender solPacketSender) {
		this.solPacketSender = solPacketSender;
		SOLMessage solMessage = new SOLMessage();
		solMessage.setPacketSequenceNumber(solSequence);
		solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
		solMessage.setOperation((byte) 0x00);
		solMessage.setCharacterCount((byte) 0x00);
		solMessage.data = new byte[keys.length];
		solMessage.getPacketSequenceNumber();
		
		System.arraycopy(keys, 0, solMessage.data, 0, keys.length);
		solSeqToSolMessage.put(new Byte(solMessage
				.getPacketSequenceNumber()), solMessage);
		this.ipmiNetworkInterface.drop(solMessage);
		new Timeout(this,solPacketSender,solMessage.getPacketSequenceNumber()).start();
		
		incSOLSequnce();
	}

	/**
	 * send character to BMC, update method is not called anymore!
	 * @param key send bytes need to be send to BMC .
	 * @return void.
	 */	
	public void dropKey(byte key) {

		SOLMessage solMessage = new SOLMessage();
		solMessage.setPacketSequenceNumber(solSequence);
		solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
		solMessage.setOperation((byte) 0x00);
		solMessage.setCharacterCount((byte) 0x00);
		solMessage.data = new byte[1];
		solMessage.data[0] = key;
		this.ipmiNetworkInterface.drop(solMessage);

		incSOLSequnce();
	}

	/**
	 * send bytes to BMC, update method is not called anymore!
	 * @param keys send bytes need to be send to BMC .
	 * @return void.
	 */	
	public void dropKey(byte[] keys) {
		SOLMessage solMessage = new SOLMessage();
		solMessage.setPacketSequenceNumber(solSequence);
		solMessage.setPacketACKandNACKSequenceNumber((byte) 0x00);
		solMessage.setOperation((byte) 0x00);
		solMessage.setCharacterCount((byte) 0x00);
		solMessage.data = new byte[keys.length];
		solMessage.getPacketSequenceNumber();
		
		System.arraycopy(keys, 0, solMessage.data, 0, keys.length);
		this.ipmiNetworkInterface.drop(solMessage);

		incSOLSequnce();
	}

	public void update(Observable o, Object arg) {
		if ( (!(arg instanceof byte[])) && (arg instanceof Byte)) {
			Byte ack = (Byte) arg;
			if (solSeqToSolMessage.containsKey(ack)) {
				solSeqToSolMessage.remove(ack);
				if ( solPacketSender != null )				
					solPacketSender.storage.allowGet();				
			}
		}
	}

	/**
	 * A sample for this class.
	 * @param args nothing 
	 * @return void.
	 */	
	public static void main(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.1.118");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setCipherSuiteID((byte) 3);
		config.setPrivilege((byte) 4);

		SOLSessionController solSessionController = new SOLSessionController();
		solSessionController.startup(config);
		if (solSessionController.isSOLActivated) {
			MessageCenter.getInstance().put("SOL activate OK");
		} else
			MessageCenter.getInstance().put("SOL activate failed");

		//show sol activated OK at the screen for 1000ms.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}

		//send a "SOL" to BMC for 2 times.
		for (int i = 0; i < 2; i++) {
			byte[] keys = { (byte) 'S', (byte) 'O', (byte) 'L', (byte) 0x0d };
			solSessionController.dropKey(keys);
	
			//wait for next SOL sequence numer.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex) {
			}
		}
		boolean result = solSessionController.closeSession();
		MessageCenter.getInstance().put("close session :" + result);
	}
}
