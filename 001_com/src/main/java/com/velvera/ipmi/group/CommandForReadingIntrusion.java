/*
 * Reads only intrusion sensors by passing the intrusion sensor type through setOption before
 * running the base sensor reading.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingIntrusion extends CommandForReadingSensors {

	public CommandForReadingIntrusion ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption(new Byte(SDRRecord.SENSOR_TYPE_INTRUSION) );

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Intrusion Reading";
	}
}
