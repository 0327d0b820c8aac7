/*
 * Fetches the device ID over the Node Manager route and prints its Node Manager form.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;

public class NM20DeviceIDCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		DeviceInfo deviceID = ipmiNM20Command.getDeviceID();

		MOut.println(deviceID.toNM20ReadableString());
	}
}
