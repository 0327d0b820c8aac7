/*
 * Reads the Device ID and reports recovery mode when bit 7 (0x80) of firmwareRevision1 is set, and
 * normal mode otherwise; e.g. 0x85 gives recovery and 0x05 gives normal.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;

public class NM20RunModeCommand extends NM20AbstractCommand {

	public void runNM20Command()throws Exception{
			DeviceInfo deviceID = ipmiNM20Command.getDeviceID();
			if ((byte)(deviceID.firmwareRevision1 & (byte)0x80) == ((byte)0x80)) {
				MOut.println("ME is in RECOVERY (update) mode");
			} else {
				MOut.println("ME is in NORMAL mode");
			}
	 }
}
