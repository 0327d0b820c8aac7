/*
 * Reads power supply and intrusion sensors together; the base execute treats this combined type as
 * a match for either single type.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.SDRRecord;

public class CommandForReadingPowerSupplyAndIntrusion extends CommandForReadingSensors {

	public CommandForReadingPowerSupplyAndIntrusion ( )
	{
		//empty body
	}

	public Result execute ( Host host )
	{
		setOption( new Byte(SDRRecord.SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION) );

		return super.execute( host );
	}

	public String toString ( )
	{
		return "Get Power Supply and Intrusion";
	}

}
