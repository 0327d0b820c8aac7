package com.velvera.ipmi;

/**
 * The LAN configuration parameters of the BMC's LAN channel (Get / Set LAN Configuration Parameters,
 * network function 0Ch, IPMI 2.0 section 23): IP, MAC, subnet mask, gateway, IP source, SNMP community,
 * alert destinations, VLAN. IP addresses are written "###.###.###.###", MAC addresses "##:##:##:##:##:##".
 */
public class IPMILanCommand extends IPMICommand {

	private static final byte LAN_CHANNEL = 0x01;

	// LAN configuration parameters
	private static final byte SET_IN_PROGRESS = 0;
	private static final byte IP_ADDRESS = 3;
	private static final byte IP_ADDRESS_SOURCE = 4;
	private static final byte MAC_ADDRESS = 5;
	private static final byte SUBNET_MASK = 6;
	private static final byte BMC_GENERATED_ARP_CONTROL = 10;
	private static final byte DEFAULT_GATEWAY_ADDRESS = 12;
	private static final byte DEFAULT_GATEWAY_MAC_ADDRESS = 13;
	private static final byte COMMUNITY_STRING = 16;
	private static final byte NUMBER_OF_DESTINATIONS = 17;
	private static final byte DESTINATION_ADDRESSES = 19;
	private static final byte VLAN_ID = 20;

	public IPMILanCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	// Get LAN Configuration Parameters
	private IPMIMessage getLanConfigurationCommand(byte parameter, byte setSelector) {
		IPMIMessage cmdMessage = new IPMIMessage();
		byte[] data = new byte[4];
		data[0] = LAN_CHANNEL;
		data[1] = parameter;
		data[2] = setSelector;
		data[3] = 0; // block selector
		cmdMessage.setCommandAndData(GlobalDefine.TRANSPORT_REQUEST, GlobalDefine.GET_LAN_CONFIGURATION, data);
		return ipmiInterface.send(cmdMessage);
	}

	// Set LAN Configuration Parameters
	private IPMIMessage setLanConfigurationCommand(byte parameter, byte[] parameterData) {
		IPMIMessage cmdMessage = new IPMIMessage();
		byte[] data = new byte[2 + parameterData.length];
		data[0] = LAN_CHANNEL;
		data[1] = parameter;
		System.arraycopy(parameterData, 0, data, 2, parameterData.length);
		cmdMessage.setCommandAndData(GlobalDefine.TRANSPORT_REQUEST, GlobalDefine.SET_LAN_CONFIGURATION, data);
		return ipmiInterface.send(cmdMessage);
	}

	/**
	 * @return the data of a parameter (without the revision byte) of at least length bytes.
	 * @throws IPMIException if there was no response, its completion code is not 0 or it is too short.
	 */
	private byte[] getParameter(byte parameter, byte setSelector, int length) throws IPMIException {
		IPMIMessage resMessage = getLanConfigurationCommand(parameter, setSelector);
		if (resMessage == null) {
			throw new IPMIException("Can't execute Get LAN Configuration Parameters");
		}
		if (resMessage.completionCode != 0) {
			if (resMessage.completionCode == (byte) 0x80) {
				throw new IPMIException(resMessage, "LAN parameter " + parameter + " not supported");
			}
			throw ccode2Exception(resMessage);
		}
		if (resMessage.data.length < 1 + length) {
			throw new IPMIException(resMessage, "LAN parameter " + parameter + ": response too short");
		}
		return ByteUtility.getBytes(resMessage.data, 1, length);
	}

	/** @return the data of a parameter, or null (the reason goes to the MessageCenter). */
	private byte[] getParameterOrNull(byte parameter, byte setSelector, int length) {
		try {
			return getParameter(parameter, setSelector, length);
		} catch (IPMIException ex) {
			MessageCenter.getInstance().put(this, ex.getMessage());
			return null;
		}
	}

	/**
	 * Sets a parameter between "set in progress" and "commit write" / "set complete" (section 23.1), as the
	 * BMC may apply the new value only on the commit.
	 * @throws IPMIException if the parameter set was refused or not answered.
	 */
	private void setParameter(byte parameter, byte[] parameterData) throws IPMIException {
		// a BMC without the set-in-progress lock or commit write may refuse these: only the set itself counts
		setLanConfigurationCommand(SET_IN_PROGRESS, new byte[] {0x01});
		IPMIMessage resMessage = setLanConfigurationCommand(parameter, parameterData);
		setLanConfigurationCommand(SET_IN_PROGRESS, new byte[] {0x02});
		setLanConfigurationCommand(SET_IN_PROGRESS, new byte[] {0x00});
		if (resMessage == null) {
			throw new IPMIException("Can't execute Set LAN Configuration Parameters");
		}
		if (resMessage.completionCode != 0) {
			switch (resMessage.completionCode) {
				case (byte) 0x80 :
					throw new IPMIException(resMessage, "LAN parameter " + parameter + " not supported");
				case (byte) 0x81 :
					throw new IPMIException(resMessage, "LAN parameters are being set by another party");
				case (byte) 0x82 :
					throw new IPMIException(resMessage, "LAN parameter " + parameter + " is read only");
				default :
					throw ccode2Exception(resMessage);
			}
		}
	}

	/** @return true if the parameter was set, else false (the reason goes to the MessageCenter). */
	private boolean setParameterOrFalse(byte parameter, byte[] parameterData) {
		try {
			setParameter(parameter, parameterData);
			return true;
		} catch (IPMIException ex) {
			MessageCenter.getInstance().put(this, ex.getMessage());
			return false;
		}
	}

	private static String toIP(byte[] b, int offset) {
		return (b[offset] & 0xFF) + "." + (b[offset + 1] & 0xFF) + "." + (b[offset + 2] & 0xFF) + "."
				+ (b[offset + 3] & 0xFF);
	}

	private static String toMAC(byte[] b, int offset) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			if (i > 0) {
				sb.append(':');
			}
			sb.append(ByteUtility.byteToHex(b[offset + i]));
		}
		return sb.toString();
	}

	private static byte[] macToBytes(String mac) {
		String[] parts = mac.trim().split("[:-]");
		byte[] b = new byte[6];
		for (int i = 0; i < 6; i++) {
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}

	/** @return true if s is an IPv4 address written as four numbers 0-255 separated by dots. */
	public static boolean isIPAddress(String s) {
		if (s == null) {
			return false;
		}
		return s.trim().matches("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
	}

	/** @return true if s is a MAC address: six two-digit hex numbers separated by ':' (or '-'). */
	public static boolean isMacAddress(String s) {
		if (s == null) {
			return false;
		}
		return s.trim().matches("[0-9A-Fa-f]{2}([:-][0-9A-Fa-f]{2}){5}");
	}

	private String getIPParameter(byte parameter) {
		byte[] b = getParameterOrNull(parameter, (byte) 0, 4);
		return b == null ? null : toIP(b, 0);
	}

	private boolean setIPParameter(byte parameter, String ip) {
		if (!isIPAddress(ip)) {
			MessageCenter.getInstance().put(this, "IP format error: " + ip);
			return false;
		}
		return setParameterOrFalse(parameter, ByteUtility.ipToBytes(ip));
	}

	private String getMACParameter(byte parameter) {
		byte[] b = getParameterOrNull(parameter, (byte) 0, 6);
		return b == null ? null : toMAC(b, 0);
	}

	private boolean setMACParameter(byte parameter, String mac) {
		if (!isMacAddress(mac)) {
			MessageCenter.getInstance().put(this, "MAC format error: " + mac);
			return false;
		}
		return setParameterOrFalse(parameter, macToBytes(mac));
	}

	/** @return the IP address of the BMC, or null. */
	public String getIP() {
		return getIPParameter(IP_ADDRESS);
	}

	public boolean setIP(String ip) {
		return setIPParameter(IP_ADDRESS, ip);
	}

	/** @return the MAC address of the BMC, or null. */
	public String getMAC() {
		return getMACParameter(MAC_ADDRESS);
	}

	/** @return the MAC address of the BMC. @throws IPMIException if it could not be read. */
	public String getMAC2Ex() throws IPMIException {
		return toMAC(getParameter(MAC_ADDRESS, (byte) 0, 6), 0);
	}

	public boolean setMAC(String mac) {
		return setMACParameter(MAC_ADDRESS, mac);
	}

	/** @return the subnet mask, or null. */
	public String getSubnetMask() {
		return getIPParameter(SUBNET_MASK);
	}

	public boolean setSubnetMask(String subnetMask) {
		return setIPParameter(SUBNET_MASK, subnetMask);
	}

	/** @return the default gateway IP address, or null. */
	public String getGatewayIP() {
		return getIPParameter(DEFAULT_GATEWAY_ADDRESS);
	}

	public boolean setGatewayIP(String gatewayIP) {
		return setIPParameter(DEFAULT_GATEWAY_ADDRESS, gatewayIP);
	}

	/** @return the default gateway MAC address, or null. */
	public String getGatewayMAC() {
		return getMACParameter(DEFAULT_GATEWAY_MAC_ADDRESS);
	}

	public boolean setGatewayMAC(String gatewayMAC) {
		return setMACParameter(DEFAULT_GATEWAY_MAC_ADDRESS, gatewayMAC);
	}

	/**
	 * @return the IP address source: 0 unspecified, 1 static, 2 DHCP, 3 BIOS or system software, 4 other;
	 *         -1 if it could not be read.
	 */
	public byte getLanSettingType() {
		byte[] b = getParameterOrNull(IP_ADDRESS_SOURCE, (byte) 0, 1);
		return b == null ? (byte) -1 : (byte) (b[0] & 0x0F);
	}

	/** @param type 1 static, 2 DHCP (see getLanSettingType). */
	public boolean setLanSettingType(byte type) {
		return setParameterOrFalse(IP_ADDRESS_SOURCE, new byte[] {(byte) (type & 0x0F)});
	}

	/** @return the SNMP community string of the PET traps, or null. */
	public String getCommunityString() {
		byte[] b = getParameterOrNull(COMMUNITY_STRING, (byte) 0, 18);
		if (b == null) {
			return null;
		}
		int length = 0;
		while (length < b.length && b[length] != 0) {
			length++;
		}
		return new String(b, 0, length);
	}

	/** @param community up to 18 characters. */
	public boolean setCommunityString(String community) {
		byte[] s = community.getBytes();
		if (s.length > 18) {
			MessageCenter.getInstance().put(this, "Community string longer than 18 characters");
			return false;
		}
		byte[] data = new byte[18];
		System.arraycopy(s, 0, data, 0, s.length);
		return setParameterOrFalse(COMMUNITY_STRING, data);
	}

	/**
	 * @return the number of LAN alert destinations, the volatile destination 0 included (so the non-volatile
	 *         ones are 1 .. number - 1); 0 if LAN alerting is not supported or the number could not be read.
	 */
	public int getNumberOfDestination() {
		byte[] b = getParameterOrNull(NUMBER_OF_DESTINATIONS, (byte) 0, 1);
		if (b == null || (b[0] & 0x0F) == 0) {
			return 0;
		}
		return (b[0] & 0x0F) + 1;
	}

	/** @return the IP address of alert destination index, or null. */
	public String getDestinationIP(byte index) {
		byte[] b = getParameterOrNull(DESTINATION_ADDRESSES, index, 13);
		return b == null ? null : toIP(b, 3);
	}

	/** @return the MAC address of alert destination index, or null. */
	public String getDestinationMAC(byte index) {
		byte[] b = getParameterOrNull(DESTINATION_ADDRESSES, index, 13);
		return b == null ? null : toMAC(b, 7);
	}

	/** Sets the IP and MAC address of alert destination index (sent through the default gateway). */
	public boolean setDesitnationIPandMAC(byte index, String ip, String mac) {
		if (!isIPAddress(ip) || !isMacAddress(mac)) {
			MessageCenter.getInstance().put(this, "IP or MAC format error: " + ip + " " + mac);
			return false;
		}
		byte[] data = new byte[13];
		data[0] = index;
		data[1] = 0x00; // address format: IPv4 IP address followed by MAC address
		data[2] = 0x00; // use the default gateway
		System.arraycopy(ByteUtility.ipToBytes(ip), 0, data, 3, 4);
		System.arraycopy(macToBytes(mac), 0, data, 7, 6);
		return setParameterOrFalse(DESTINATION_ADDRESSES, data);
	}

	/** @return true if the BMC sends gratuitous ARPs (BMC-generated ARP control, bit 1). */
	public boolean isGratuitousARPEnabled() throws IPMIException {
		return (getParameter(BMC_GENERATED_ARP_CONTROL, (byte) 0, 1)[0] & 0x02) != 0;
	}

	/** Turns the gratuitous ARPs of the BMC on or off (the ARP responses bit is kept). */
	public void setGratuitousARPEnabled(boolean enable) throws IPMIException {
		byte control = getParameter(BMC_GENERATED_ARP_CONTROL, (byte) 0, 1)[0];
		setParameter(BMC_GENERATED_ARP_CONTROL, new byte[] {(byte) (enable ? control | 0x02 : control & ~0x02)});
	}

	/** @return true if 802.1q VLAN is enabled. */
	public boolean isVLANEnabled() throws IPMIException {
		byte[] b = getParameter(VLAN_ID, (byte) 0, 2);
		return (b[1] & 0x80) != 0;
	}

	/** @return the 802.1q VLAN ID (0 - 4095). */
	public int getVLANTag() throws IPMIException {
		byte[] b = getParameter(VLAN_ID, (byte) 0, 2);
		return (b[0] & 0xFF) | ((b[1] & 0x0F) << 8);
	}

	/** Enables (with the VLAN ID tag) or disables 802.1q VLAN. */
	public boolean setVLANEnabled(boolean enable, int tag) throws IPMIException {
		if (tag < 0 || tag > 4095) {
			throw new IPMIException("VLAN ID out of range: " + tag);
		}
		byte[] data = new byte[2];
		data[0] = (byte) tag;
		data[1] = (byte) (((tag >> 8) & 0x0F) | (enable ? 0x80 : 0x00));
		setParameter(VLAN_ID, data);
		return true;
	}
}
