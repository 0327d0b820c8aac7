/*
 * Reads only power supply sensors: execute passes that sensor type through setOption, then
 * delegates to the base sensor reading.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingPowerSupply extends CommandForReadingSensors {


	public CommandForReadingPowerSupply ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption( new Byte( SDRRecord.SENSOR_TYPE_POWER_SUPPLY ));

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Power Supply";
	}

}
