/*
 * Reads temperature sensors by passing the temperature type through setOption; the base also keeps
 * text temperature records, which update stored values but add no text.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingTemperature extends CommandForReadingSensors {

	public CommandForReadingTemperature ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption( new Byte(SDRRecord.SENSOR_TYPE_TEMPERATURE) );

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Temperature Reading";
	}

}
