/*
 * Reads only voltage sensors by passing the voltage sensor type through setOption before running
 * the base sensor reading.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingVoltage extends CommandForReadingSensors {

	public CommandForReadingVoltage ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption(new Byte(SDRRecord.SENSOR_TYPE_VOLTAGE) );

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Voltage Reading";
	}
}
