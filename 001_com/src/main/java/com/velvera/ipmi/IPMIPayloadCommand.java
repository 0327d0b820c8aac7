package com.velvera.ipmi;

/**
 * Payload commands of IPMI v2.0 (netfn App) for Serial over LAN: Activate Payload (48h), Deactivate
 * Payload (49h), Set User Payload Access (4Ch), Get User Payload Access (4Dh).
 */
public class IPMIPayloadCommand extends IPMICommand {

	public static final byte PAYLOAD_TYPE_SOL = 0x01;
	public static final byte PAYLOAD_INSTANCE = 0x01;
	/** channel number 0Eh: the channel this request came over */
	public static final byte CURRENT_CHANNEL = 0x0E;

	public IPMIPayloadCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/** @param secure activate with encryption and authentication (RMCP+ cipher suite above 0) */
	public IPMIMessage activatePayloadCommand(byte payloadType, boolean secure) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = payloadType;
		data[1] = PAYLOAD_INSTANCE;
		data[2] = (byte) (secure ? 0xC0 : 0x00);
		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x48, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage deactivatePayloadCommand(byte payloadType) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = payloadType;
		data[1] = PAYLOAD_INSTANCE;
		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x49, data);
		return ipmiInterface.send(ipmiMessage);
	}

	/** Enables (operation 00b) the standard payload SOL (bit 1) for the user. */
	public IPMIMessage setUserPayloadAccessCommand(byte userID, byte standardPayloads) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[6];
		data[0] = CURRENT_CHANNEL;
		data[1] = (byte) (userID & 0x3F);
		data[2] = standardPayloads;
		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x4C, data);
		return ipmiInterface.send(ipmiMessage);
	}

	public IPMIMessage getUserPayloadAccessCommand(int userID) {
		IPMIMessage ipmiMessage = new IPMIMessage();
		byte[] data = new byte[2];
		data[0] = CURRENT_CHANNEL;
		data[1] = (byte) (userID & 0x3F);
		ipmiMessage.setCommandAndData((byte) 0x18, (byte) 0x4D, data);
		return ipmiInterface.send(ipmiMessage);
	}

	private boolean isOK(IPMIMessage resMessage, String what) {
		if (resMessage == null) {
			MessageCenter.getInstance().put(this, "Can't execute " + what);
			return false;
		}
		if (resMessage.completionCode != 0) {
			MessageCenter.getInstance().put(this, what + ": " + getPayloadCompletionCodeString(resMessage.completionCode));
			return false;
		}
		return true;
	}

	/** The completion codes that Activate/Deactivate Payload add to the general ones. */
	public static String getPayloadCompletionCodeString(byte completionCode) {
		switch (completionCode) {
		case (byte) 0x80: return "Payload already active on another session / already deactivated";
		case (byte) 0x81: return "Payload type is disabled";
		case (byte) 0x82: return "Payload activation limit reached";
		case (byte) 0x83: return "Cannot activate payload with encryption";
		case (byte) 0x84: return "Cannot activate payload without encryption";
		}
		return GlobalDefine.getCompletionCodeString(completionCode);
	}

	public boolean activateSOLPayload(boolean secure) {
		return isOK(activatePayloadCommand(PAYLOAD_TYPE_SOL, secure), "Activate Payload (SOL)");
	}

	public boolean deactivateSOLPayload() {
		return isOK(deactivatePayloadCommand(PAYLOAD_TYPE_SOL), "Deactivate Payload (SOL)");
	}

	public boolean setUserPayloadForSOL(byte userID) {
		return isOK(setUserPayloadAccessCommand(userID, (byte) 0x02), "Set User Payload Access");
	}

	/** @return true when the user may activate SOL (Get User Payload Access, standard payload bit 1) */
	public boolean isSOLEnabled(int userID) {
		IPMIMessage resMessage = getUserPayloadAccessCommand(userID);
		if (!isOK(resMessage, "Get User Payload Access") || resMessage.data.length < 1) {
			return false;
		}
		return (resMessage.data[0] & 0x02) != 0;
	}
}
