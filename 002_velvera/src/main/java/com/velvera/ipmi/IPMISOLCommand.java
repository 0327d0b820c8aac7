/*
 * Builds serial-over-LAN configuration requests and sends them through the ipmiInterface inherited
 * from IPMICommand, so an interface must be set before any request. The two primitives,
 * setSOLConfigurationParametersCommand and getSOLConfigurationParametersCommand, lay out the
 * request bytes and return the raw response. Each convenience method passes channel 1 and a fixed
 * parameter selector to one of them. The setters then return true only on completion code 0, and
 * the getters return a response byte or 0. A non-zero completion code is reported as text to
 * MessageCenter, while a null response fails silently.
 */
package com.velvera.ipmi;

public class IPMISOLCommand extends IPMICommand {
	
	/**
	 * Byte codes sent as the one-byte bit-rate parameter value; the no-argument bit-rate setters
	 * always send BAUD_RATE_19200.
	 */
	public static final byte BAUD_RATE_9600 = 0x06;
	public static final byte BAUD_RATE_19200 = 0x07;
	public static final byte BAUD_RATE_38400 = 0x08;
	public static final byte BAUD_RATE_57600 = 0x09;
	public static final byte BAUD_RATE_115200 = 0x0A;
	
	
	public IPMISOLCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Request data is channel, selector, then parameterData copied verbatim, e.g. channel 1,
	 * selector 5, {0x07} gives {0x01, 0x05, 0x07}. parameterData must be non-null; the response is
	 * returned unchecked and may be null.
	 */
	public IPMIMessage setSOLConfigurationParametersCommand(byte channel, byte parameterSelector, byte[] parameterData) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2 + parameterData.length];
		data[0] = channel;
		data[1] = parameterSelector;
		System.arraycopy(parameterData, 0, data, 2, parameterData.length);
		// 0x30 goes in the netFn/LUN slot and 0x21 is the set command; the matching get uses 0x22.
		ipmiMessage.setCommandAndData((byte) 0x30, (byte) 0x21, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}
	
	public IPMIMessage getSOLConfigurationParametersCommand(byte channel, byte parameterSelector) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		// Both selectors stay zero, so only the first set and block of a parameter is read.
		byte[] data = new byte[4];
		data[0] = channel;
		data[1] = parameterSelector;
		data[2] = 0;				// Set selector
		data[3] = 0;				// Block selector
		ipmiMessage.setCommandAndData((byte) 0x30, (byte) 0x22, data);
		IPMIMessage resMessage = ipmiInterface.send(ipmiMessage);
		return resMessage;
	}

	/**
	 * Writes value 1 to selector 1 on channel 1.
	 */
	public boolean setSOLEnable() {
		byte[] parameterData = new byte[1];
		parameterData[0] = 1;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x01, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	public boolean setSOLAuthentication(byte data) {
		byte[] parameterData = new byte[1];
		parameterData[0] = 0x01;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x01, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * Selector 5 is the non-volatile bit rate, written here with the 19200 code 0x07.
	 */
	public boolean setSOLBitRateNonVolatile() {
		byte[] parameterData = new byte[1];
		parameterData[0] = BAUD_RATE_19200;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x05, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * The code is sent unchecked; callers are expected to pass one of the BAUD_RATE constants.
	 */
	public boolean setSOLBitRateNonVolatile(byte buadRate) {
		byte[] parameterData = new byte[1];
		parameterData[0] = buadRate;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x05, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * Same as the non-volatile setter but on selector 6.
	 */
	public boolean setSOLBitRateVolatile() {
		byte[] parameterData = new byte[1];
		parameterData[0] = BAUD_RATE_19200;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x06, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	public boolean setSOLBitRateVolatile(byte buadRate) {
		byte[] parameterData = new byte[1];
		parameterData[0] = buadRate;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x06, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * On success returns response data[1], e.g. 0x07 for 19200. On a null response or an error it
	 * returns 0, which matches no BAUD_RATE constant and so marks failure.
	 */
	public byte getSOLBitRateNonVolatile() {
		IPMIMessage resMessage = getSOLConfigurationParametersCommand((byte) 0x01, (byte) 0x05);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return resMessage.data[1];
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return 0;
	} 
	
	public byte getSOLBitRateVolatile() {
		IPMIMessage resMessage = getSOLConfigurationParametersCommand((byte) 0x01, (byte) 0x06);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return resMessage.data[1];
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return 0;
	} 
	
	/**
	 * Selector 4 takes two bytes in this order: retry count, then retry interval.
	 */
	public boolean setSOLRetry(byte retryCount, byte retryInterval) {
		byte[] parameterData = new byte[2];
		parameterData[0] = retryCount;
		parameterData[1] = retryInterval;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x04, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * Packs one byte with bit 7 for forced encryption and bit 6 for forced authentication, and ORs
	 * privilegeLevel into it; e.g. true, false, 0x04 gives 0x80 | 0x04 = 0x84, sent on selector 2.
	 */
	public boolean setSOLAuthentication(boolean forceSOLEncryption, boolean forceSOLAuthentication, byte privilegeLevel) {
		byte[] parameterData = new byte[1];
		parameterData[0] = 0x00;
		parameterData[0] |= ((forceSOLEncryption == true) ? ((byte) (1 << 7)) : ((byte) (0 << 7)));
		parameterData[0] |= ((forceSOLAuthentication == true) ? ((byte) (1 << 6)) : ((byte) (0 << 6)));
		// privilegeLevel is ORed in unmasked, so any bit 6 or 7 it carries also sets the matching
		// flag.
		parameterData[0] |= privilegeLevel;
		IPMIMessage resMessage = setSOLConfigurationParametersCommand((byte) 0x01,(byte) 0x02, parameterData);
		if (resMessage != null) {
			if (resMessage.completionCode == 0x00) {
				return true;
			} else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			}
		}
		return false;
	} 
	
	/**
	 * Demo that picks a session controller from the probed version, logs in, prints both bit-rate
	 * codes in hex and closes the session; the command object gets its interface only after
	 * startup succeeds.
	 */
	public static void main(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.241");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMISOLCommand ipmiSOLCommand = new IPMISOLCommand(null);
		IPMIInterface rmcp = sessionController.startup(config);
		if (rmcp != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			ipmiSOLCommand.setIPMIInterface(rmcp);
			byte b = ipmiSOLCommand.getSOLBitRateVolatile();
			System.out.println(ByteUtility.byteToHex(b));
			b = ipmiSOLCommand.getSOLBitRateNonVolatile();
			System.out.println(ByteUtility.byteToHex(b));
			
			sessionController.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
}
