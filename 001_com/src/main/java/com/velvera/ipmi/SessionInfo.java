package com.velvera.ipmi;

/**
 * The first six bytes of the answer to Get Session Info (App netfn, cmd 3Dh): one session of the BMC.
 */
public class SessionInfo {

	private int sessionHandle;
	private int numberOfPossibleActiveSession;
	private int numberOfCurrentlyActiveSession;
	private int userID;
	private int privilegeLevel;
	private int channelType;
	private int channelNumber;

	public static SessionInfo fromRaw6Bytes(byte[] data) {
		SessionInfo info = new SessionInfo();
		info.sessionHandle = data[0] & 0xff;
		info.numberOfPossibleActiveSession = data[1] & 0x3f;
		info.numberOfCurrentlyActiveSession = data[2] & 0x3f;
		if (data.length >= 6) {
			info.userID = data[3] & 0x3f;
			info.privilegeLevel = data[4] & 0x0f;
			info.channelType = (data[5] >> 4) & 0x0f;
			info.channelNumber = data[5] & 0x0f;
		}
		return info;
	}

	public int getSessionHandle() {
		return sessionHandle;
	}

	public int getNumberOfCurrentlyActiveSession() {
		return numberOfCurrentlyActiveSession;
	}

	public int getUserID() {
		return userID;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Session Handle = " + sessionHandle + "\n");
		sb.append("Number of Possible Active Sessions = " + numberOfPossibleActiveSession + "\n");
		sb.append("Number of Currently Active Sessions = " + numberOfCurrentlyActiveSession + "\n");
		sb.append("User ID = " + userID + "\n");
		sb.append("Privilege Level = " + privilegeLevel + "\n");
		sb.append("Session Type = " + (channelType == 1 ? "IPMI 2.0" : "IPMI 1.5") + "\n");
		sb.append("Channel Number = " + channelNumber + "\n");
		return sb.toString();
	}
}
