/*
 * Reads only fan sensors: execute passes the fan sensor type through setOption, then runs the base
 * sensor reading with that filter.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingFan extends CommandForReadingSensors {

	public CommandForReadingFan ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption(new Byte(SDRRecord.SENSOR_TYPE_FAN) );

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Fan Reading";
	}
}
