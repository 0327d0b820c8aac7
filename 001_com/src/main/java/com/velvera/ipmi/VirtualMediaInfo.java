package com.velvera.ipmi;

/**
 * State of one virtual media device of the BMC (Raritan OEM Get Virtual Media Status, netfn 3Ch cmd
 * 50h): [0] state (0 not in use, 1 floppy image uploaded, 2 image on a Windows share, 3 drive of a
 * remote client), [1-] name of the image or share (ASCII, up to the end or a 00h).
 */
public class VirtualMediaInfo {

	public static final byte NOT_IN_USE = 0;
	public static final byte FLOPPY_IMAGE = 1;
	public static final byte SMB_IMAGE = 2;
	public static final byte REMOTE_DRIVE = 3;

	public byte deviceID;
	public byte state;
	public String imageName = "";

	public static VirtualMediaInfo fromRaw(byte deviceID, byte[] data) {
		VirtualMediaInfo info = new VirtualMediaInfo();
		info.deviceID = deviceID;
		if (data == null || data.length == 0) {
			return info;
		}
		info.state = data[0];
		int end = 1;
		while (end < data.length && data[end] != 0) {
			end++;
		}
		info.imageName = new String(data, 1, end - 1);
		return info;
	}

	public String getStateDesc() {
		switch (state) {
		case NOT_IN_USE: return "Not in use";
		case FLOPPY_IMAGE: return "Floppy image";
		case SMB_IMAGE: return "Image on Windows share";
		case REMOTE_DRIVE: return "Remote drive";
		}
		return "Unknown (" + ByteUtility.byteToHex(state) + "h)";
	}

	public String toFormatedString() {
		String s = "Device " + deviceID + " : " + getStateDesc();
		if (imageName.length() > 0) {
			s += " (" + imageName + ")";
		}
		return s;
	}

	public String toString() {
		return toFormatedString();
	}
}
