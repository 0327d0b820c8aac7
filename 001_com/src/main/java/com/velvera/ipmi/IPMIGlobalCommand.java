package com.velvera.ipmi;

/**
 * The global commands of the App network function (IPMI 2.0 chapter 20): device ID, cold reset, self test,
 * ACPI power state.
 */
public class IPMIGlobalCommand extends IPMICommand {

	public IPMIGlobalCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	private IPMIMessage sendCommand(byte cmd, byte[] data) {
		IPMIMessage cmdMessage = new IPMIMessage();
		cmdMessage.setCommandAndData(GlobalDefine.APP_REQUEST, cmd, data);
		return ipmiInterface.send(cmdMessage);
	}

	// Get Device ID
	public IPMIMessage getDeviceIDCommand() {
		return sendCommand(GlobalDefine.GET_DEVICE_ID, new byte[0]);
	}

	/** Sends Get Device ID without waiting for the response (keeps a session alive). */
	public void dropGetDeviceIDCommand() {
		IPMIMessage cmdMessage = new IPMIMessage();
		cmdMessage.setCommandAndData(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]);
		ipmiInterface.drop(cmdMessage);
	}

	/** @return the device ID of the BMC, or null (the reason goes to the MessageCenter). */
	public DeviceInfo getDevice() {
		IPMIMessage resMessage = getDeviceIDCommand();
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return DeviceInfo.fromRaw(resMessage.data);
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get Device ID");
		}
		return null;
	}

	/** Cold Reset: the BMC restarts. @return true if the BMC accepted the request. */
	public boolean coldReset() {
		IPMIMessage resMessage = sendCommand(GlobalDefine.COLD_RESET, new byte[0]);
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return true;
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Cold Reset");
		}
		return false;
	}

	/** @return the result of Get Self Test Results, or null. */
	public SelfTestResultInfo getSelfTestResult() {
		IPMIMessage resMessage = sendCommand(GlobalDefine.GET_SELF_TEST_RESULTS, new byte[0]);
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				return SelfTestResultInfo.fromRaw(resMessage.data);
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get Self Test Results");
		}
		return null;
	}

	/** @return the ACPI system and device power state, or null. */
	public ACPIInfo getACPI() {
		IPMIMessage resMessage = sendCommand(GlobalDefine.GET_ACPI_POWER_STATE, new byte[0]);
		if (resMessage != null) {
			if (resMessage.completionCode == 0) {
				// [6:0] of each byte is the state, [7] is reserved
				byte[] state = resMessage.data;
				if (state.length >= 2) {
					state = new byte[] {(byte) (state[0] & 0x7F), (byte) (state[1] & 0x7F)};
				}
				return ACPIInfo.fromRaw(state);
			}
			MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(resMessage.completionCode));
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Get ACPI Power State");
		}
		return null;
	}

	/** @return true if the BMC is an OSA one (told by its system GUID). */
	public boolean isOSA() {
		IPMIMessage resMessage = sendCommand(GlobalDefine.GET_SYSTEM_GUID, new byte[0]);
		if (resMessage != null && resMessage.completionCode == 0 && resMessage.data.length >= 8) {
			return IPMIMessagingCommand.isOSAGUID(resMessage.data);
		}
		return false;
	}
}
