/*
 * Base class for Node Manager 3.0 commands. runNM20Command reads the device ID and refuses to
 * continue when byte 9 of the raw reply is below 5. Otherwise it calls the runNM30Command hook,
 * which subclasses override and which does nothing here.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;

public class NM30AbstractCommand extends NM20AbstractCommand {

    public NM30AbstractCommand()
    {
        super();
    }

    public void runNM20Command() throws Exception
    {
        DeviceInfo deviceID = null;

		// Exceptions from getDeviceID are not caught here and propagate to the caller.
		deviceID = this.ipmiNM20Command.getDeviceID();


        if(deviceID.raw[9] < 0x05 )
		{
			MOut.G(this).println("This device does not support Node Manager 3.0");
			return;
		}

        runNM30Command();
    }

    public void runNM30Command() throws Exception
    {

    }
}
