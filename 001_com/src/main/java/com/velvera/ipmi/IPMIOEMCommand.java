package com.velvera.ipmi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Supermicro OEM commands (netfn 30h) of the SIMxx BMCs: board ID, UID LED, chassis intrusion,
 * graceful power control, LAN driver, features, configuration backup/restore (see KIRAConfiguration).
 *
 * Requests (netfn 30h): 03h clear chassis intrusion; 0Ch get UID status; 0Dh UID on; 0Eh UID off;
 * 70h sub-function in data[0]: 20h get board ID, 21h set board ID (2 bytes), 22h get LAN type and LAN
 * driver, 23h get features (data[0] bit0: no virtual media and no web), 24h graceful power control
 * (data[1]: 0 shutdown, 1 reset, 2 power cycle); 60h-65h configuration backup/restore; 34h 16h/17h
 * configuration sync (CMM).
 */
public class IPMIOEMCommand extends IPMICommand {

	public static final byte GRACEFUL_SHUTDOWN = 0;
	public static final byte GRACEFUL_RESET = 1;
	public static final byte GRACEFUL_POWER_CYCLE = 2;

	private static Properties boardModels;

	public IPMIOEMCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/** @return true when the response came and its completion code is 0, else false (message put). */
	private boolean isOK(IPMIMessage resMessage, String what) {
		if (resMessage == null) {
			MessageCenter.getInstance().put(this, "Can't execute " + what);
			return false;
		}
		if (resMessage.completionCode != 0) {
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
			return false;
		}
		return true;
	}

	public IPMIMessage clearChassisIntrusionCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[0];
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x03, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage getUIDStatusCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[0];
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x0C, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage enableUIDLEDCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[0];
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x0D, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage disableUIDLEDCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[0];
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x0E, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage getBoardIDCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = 0x20;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage setBoardIDCommand(byte[] boardID) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[3];
		data[0] = 0x21;
		data[1] = boardID[0];
		data[2] = boardID[1];
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage getLanDriverCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = 0x22;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage getFeaturesCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1];
		data[0] = 0x23;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage gracefulPowerCommand(byte operation) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = 0x24;
		data[1] = operation;
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage startConfigurationBackupCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x60, new byte[0]);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage finishConfigurationBackupCommand(byte[] reservationID) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x62, reservationID);
		return ipmiInterface.send(ipmiMessage);
	}

	/** @return the product ID of Get Device ID (2 bytes, as the BMC sends them), or null. */
	public byte[] getProductID() {
		IPMIMessage resMessage = new IPMIGlobalCommand(ipmiInterface).getDeviceIDCommand();
		if (!isOK(resMessage, "Get Device ID"))
			return null;
		DeviceInfo deviceInfo = DeviceInfo.fromRaw(resMessage.data);
		if (deviceInfo == null)
			return null;
		return ByteUtility.getBytes(deviceInfo.productID, 0, 2);
	}

	/** @return the board (MB) ID kept by the BMC (2 bytes), or null when the BMC has no such command. */
	public byte[] getBoardModelByte() {
		IPMIMessage resMessage = getBoardIDCommand();
		if (!isOK(resMessage, "Get Board ID") || resMessage.data.length < 2)
			return null;
		return ByteUtility.getBytes(resMessage.data, 0, 2);
	}

	public boolean setProductID(byte[] productID) {
		return isOK(setBoardIDCommand(productID), "Set Board ID");
	}

	/**
	 * @return the board model of the BMC's board ID (boardmodel.properties), else the board product
	 *         name of its FRU, or null.
	 */
	public String getBoardModel() throws IPMIException {
		byte[] boardID = getBoardModelByte();
		if (boardID == null)
			boardID = getProductID();
		if (boardID == null)
			throw new IPMIException("Cannot get the board ID");
		String model = getBoardModel(boardID);
		if (model != null)
			return model;
		FRUInfo fruInfo = new IPMIFRUCommand(ipmiInterface).getFRUData();
		if (fruInfo == null || !fruInfo.fru.isBoardExist)
			return null;
		return new String(fruInfo.fru.board.boardProductName).trim();
	}

	/**
	 * @param boardID 2 bytes, as getBoardModelByte() gives them
	 * @return the board model that /com/velvera/ipmi/boardmodel.properties names for the board ID (key:
	 *         4 hex digits), or null
	 */
	public static synchronized String getBoardModel(byte[] boardID) {
		if (boardModels == null) {
			boardModels = new Properties();
			InputStream in = IPMIOEMCommand.class.getResourceAsStream("boardmodel.properties");
			if (in != null) {
				try {
					boardModels.load(in);
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return boardModels.getProperty(ByteUtility.bytesToHexNoSpace(ByteUtility.getBytes(boardID, 0, 2)));
	}

	public boolean clearChassisIntrusion() {
		return isOK(clearChassisIntrusionCommand(), "Clear Chassis Intrusion");
	}

	/** @return true when the BMC answers the UID status request (it has a UID LED). */
	public boolean isUIDPresent() {
		IPMIMessage resMessage = getUIDStatusCommand();
		return resMessage != null && resMessage.completionCode == 0;
	}

	public boolean enableUIDLED() {
		return isOK(enableUIDLEDCommand(), "UID LED on");
	}

	public boolean disableUIDLED() {
		return isOK(disableUIDLEDCommand(), "UID LED off");
	}

	public boolean gracefulPowerShutDown() {
		return isOK(gracefulPowerCommand(GRACEFUL_SHUTDOWN), "Graceful Shutdown");
	}

	public boolean gracefulPowerReset() {
		return isOK(gracefulPowerCommand(GRACEFUL_RESET), "Graceful Reboot");
	}

	public boolean gracefulPowerCycle() {
		return isOK(gracefulPowerCommand(GRACEFUL_POWER_CYCLE), "Graceful Power Cycle");
	}

	/** @return {LAN type, LAN driver}, or null */
	public byte[] getSIMxxLanDriver() {
		IPMIMessage resMessage = getLanDriverCommand();
		if (resMessage == null || resMessage.completionCode != 0 || resMessage.data.length < 2)
			return null;
		return ByteUtility.getBytes(resMessage.data, 0, 2);
	}

	/** @return true when the BMC has neither virtual media nor web (or does not tell its features). */
	public boolean checkNoVMAndWeb() {
		IPMIMessage resMessage = getFeaturesCommand();
		if (resMessage == null || resMessage.completionCode != 0 || resMessage.data.length < 1)
			return true;
		return (resMessage.data[0] & 0x01) != 0;
	}

	/**
	 * Starts a configuration backup and ends it at once.
	 * @return false when the BMC does not know the command (C1h)
	 */
	public boolean isBackupAndRestoreFuncExist() throws IPMIException {
		IPMIMessage resMessage = startConfigurationBackupCommand();
		if (resMessage == null)
			throw new IPMIException("Call start configuration backup command failed");
		if (resMessage.completionCode == (byte) 0xC1)
			return false;
		if (resMessage.completionCode != 0 || resMessage.data.length < 2)
			throw ccode2Exception(resMessage);
		resMessage = finishConfigurationBackupCommand(ByteUtility.getBytes(resMessage.data, 0, 2));
		if (resMessage == null)
			throw new IPMIException("Call finish configuration backup command failed");
		if (resMessage.completionCode != 0)
			throw ccode2Exception(resMessage);
		return true;
	}

	/**
	 * Writes the BMC configuration and its CRC (last 4 bytes) to the file, encrypted if isEnc.
	 */
	public boolean backupConfiguration(File file, boolean isEnc) {
		KIRAConfiguration kira = new KIRAConfiguration(ipmiInterface);
		FileOutputStream out = null;
		try {
			byte[] config = kira.backupConfiguration();
			byte[] fileData = new byte[config.length + 4];
			System.arraycopy(config, 0, fileData, 0, config.length);
			System.arraycopy(kira.getconfigCRC(), 0, fileData, config.length, 4);
			if (isEnc)
				fileData = kira.encrypt(fileData);
			out = new FileOutputStream(file);
			out.write(fileData);
			return true;
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, e.getMessage());
		} catch (IOException e) {
			MessageCenter.getInstance().put(this, e.toString());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * Restores the configuration of a file written by backupConfiguration(); the BMC checks its CRC.
	 * @param restoreOption 0: all but MAC, 1: all but MAC, IP, netmask and gateway
	 */
	public boolean restoreConfiguration(File file, boolean isEnc, byte restoreOption) {
		KIRAConfiguration kira = new KIRAConfiguration(ipmiInterface);
		FileInputStream in = null;
		try {
			byte[] fileData = new byte[(int) file.length()];
			in = new FileInputStream(file);
			int read = 0;
			while (read < fileData.length) {
				int n = in.read(fileData, read, fileData.length - read);
				if (n < 0)
					break;
				read += n;
			}
			if (read != fileData.length || fileData.length <= 4) {
				MessageCenter.getInstance().put(this, "Invalid configuration file " + file);
				return false;
			}
			if (isEnc)
				fileData = kira.decrypt(fileData);
			byte[] config = ByteUtility.getBytes(fileData, 0, fileData.length - 4);
			byte[] crc = ByteUtility.getBytes(fileData, fileData.length - 4, 4);
			return kira.restoreConfiguration(config, crc, true, restoreOption);
		} catch (IPMIException e) {
			MessageCenter.getInstance().put(this, e.getMessage());
		} catch (IOException e) {
			MessageCenter.getInstance().put(this, e.toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/** Copies the configuration of the master CMM to the slave CMM. */
	public boolean syncCMMCoinfiguration() throws IPMIException {
		return new KIRAConfiguration(ipmiInterface).syncCMMConfiguration();
	}

	/* 21h: system (LAN1) MAC address, the last 6 bytes of the answer */
	public IPMIMessage getSystemMACCommand() {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x21, new byte[0]);
		return ipmiInterface.send(ipmiMessage);
	}

	/* 70h: 25h get host name (answer: length, name), 26h set host name; 27h get DNS servers (answer:
	   primary IP, secondary IP), 28h set DNS servers */
	public IPMIMessage lanOEMCommand(byte function, byte[] value) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[1 + value.length];
		data[0] = function;
		System.arraycopy(value, 0, data, 1, value.length);
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x70, data);
		return ipmiInterface.send(ipmiMessage);
	}

	/* 45h: 00h get fan mode, 01h <mode> set fan mode */
	public IPMIMessage fanModeCommand(byte[] data) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		ipmiMessage.setCommandAndData((byte) 0xC0, (byte) 0x45, data);
		return ipmiInterface.send(ipmiMessage);
	}

	/** @return the data of the answer. @throws IPMIException if none came or its completion code is not 0 */
	private byte[] answerData(IPMIMessage resMessage, String what, int minLength) throws IPMIException {
		if (resMessage == null)
			throw new IPMIException("Can't execute " + what);
		if (resMessage.completionCode != 0)
			throw ccode2Exception(resMessage);
		if (resMessage.data.length < minLength)
			throw new IPMIException(resMessage, what + ": response too short");
		return resMessage.data;
	}

	public String getSystemMAC() throws IPMIException {
		byte[] data = answerData(getSystemMACCommand(), "get system MAC", 6);
		StringBuffer sb = new StringBuffer();
		for (int i = data.length - 6; i < data.length; i++)
			sb.append(ByteUtility.byteToHex(data[i])).append(i < data.length - 1 ? ":" : "");
		return sb.toString();
	}

	public static final int HOST_NAME_MAX = 32;

	public String getHostName() throws IPMIException {
		byte[] data = answerData(lanOEMCommand((byte) 0x25, new byte[0]), "get host name", 1);
		return new String(data, 1, Math.min(data[0] & 0xFF, data.length - 1));
	}

	public void setHostName(String hostName) throws IPMIException {
		if (hostName.getBytes().length > HOST_NAME_MAX)
			throw new IPMIException("Host name longer than " + HOST_NAME_MAX + " characters");
		answerData(lanOEMCommand((byte) 0x26, hostName.getBytes()), "set host name", 0);
	}

	/** @return the primary and the secondary DNS server (###.###.###.###) */
	public String[] getDNS() throws IPMIException {
		byte[] data = answerData(lanOEMCommand((byte) 0x27, new byte[0]), "get DNS servers", 8);
		String[] dns = new String[2];
		for (int i = 0; i < 2; i++)
			dns[i] = (data[4 * i] & 0xFF) + "." + (data[4 * i + 1] & 0xFF) + "." + (data[4 * i + 2] & 0xFF) + "."
					+ (data[4 * i + 3] & 0xFF);
		return dns;
	}

	public void setDNS(String primary, String secondary) throws IPMIException {
		byte[] data = new byte[8];
		System.arraycopy(ByteUtility.ipToBytes(primary), 0, data, 0, 4);
		System.arraycopy(ByteUtility.ipToBytes(secondary), 0, data, 4, 4);
		answerData(lanOEMCommand((byte) 0x28, data), "set DNS servers", 0);
	}

	/** @return the fan mode (0 standard, 1 full, 2 optimal, 3 PUE2, 4 heavy IO) */
	public byte getFanMode() throws IPMIException {
		return answerData(fanModeCommand(new byte[] {0x00}), "get fan mode", 1)[0];
	}

	public void setFanMode(byte mode) throws IPMIException {
		answerData(fanModeCommand(new byte[] {0x01, mode}), "set fan mode", 0);
	}
}
