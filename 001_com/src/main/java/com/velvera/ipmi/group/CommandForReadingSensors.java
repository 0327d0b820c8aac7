/*
 * Logs in to a host over IPMI and reports readings from its sensor data records, optionally
 * filtered by a sensor type held in option as a Byte. The SDR repository info and record list are
 * fetched once per Host and cached on it, so later calls reuse them without asking the host again.
 * Each kept record is read either as a single threshold reading with limits or as a full value
 * decoded by sensor type, and the decoded value is stored back on the SDRRecord.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterface;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRInfo;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.lang.L;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The base class for Command implementations on Sensors reading.
 * 
 * 
 */

public class CommandForReadingSensors extends Command {

	public static String SENSOR_RESULTS = "SENSOR_RESULTS";

	public Result execute ( Host host )
	{
		new ArrayList( );

		Iterator iter;

		double value_d = 0;

		String reading = "";
		String hi = "";
		String low = "";

		byte value_b = 0;

		boolean isValueAvailable = false;

		byte sensorType = 0;

		// A null option, a non-Byte option or a Byte of 0 leaves sensorType at 0, which turns the
		// type filter below off.
		if ( option != null && option instanceof Byte )
			sensorType = ( ( Byte ) option ).byteValue( );

		IPMISDRCommand ipmiSDRCommand = new IPMISDRCommand( null );
		IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand( null );

		Result result = new Result( this , host );
		
		ISessionController sessionController = IPMIVersion
				.getSessionController( host.config );
		if ( sessionController == null )
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_connect_to_the_host");
			return result;
		}

		IPMIInterface rmcp = sessionController.startup( host.config );
		if ( rmcp == null )
		{
			result.booleanResult = false;
			result.description = L.t("group.Cannot_login_to")
					+ host.getIp();
			return result;
		}

		ipmiSDRCommand.setIPMIInterface( rmcp );
		ipmiGlobalCommand.setIPMIInterface( rmcp );

		// The records are fetched only while host.sdrInfo is null; once cached, the repository is
		// not queried again for this Host.
		if ( host.sdrInfo == null )
		{
			SDRInfo sdrInfo = ipmiSDRCommand.getSDRRepositoryInfoModal( );
			if ( sdrInfo == null )
			{
				result.booleanResult = false;
				result.description = L.t("group.Cannot_execute_get_SDR_info_command");
				// startup has already succeeded here, so each failure return closes the session
				// before leaving.
				sessionController.closeSession( );
				return result;
			}
			else
			{
				host.sdrInfo = sdrInfo;
			}

			ArrayList sdrRecords = ipmiSDRCommand.getSDRs( host.sdrInfo.getRecordCount( ) );
			if ( sdrRecords == null )
			{
				result.booleanResult = false;
				result.description = L.t("group.Cannot_execute_get_SDR_Records_command");
				sessionController.closeSession( );
				return result;
			}
			else
				host.sdrRecords = sdrRecords;
		}

		result.description = result.description
				+ "\n";

		iter = host.sdrRecords.iterator( );
		while ( iter.hasNext( ) )
		{
			SDRRecord sdr = ( SDRRecord ) iter.next( );

			if ( option != null )
			{
				// With the combined type, a record is kept when it is intrusion or power supply;
				// otherwise it must match exactly, and a temperature request also keeps text
				// temperature records.
				if ( sensorType != 0
						&& !( sensorType == SDRRecord.SENSOR_TYPE_POWER_SUPPLY_AND_INTRUSION ? ( sdr
								.getSensorType( ) == SDRRecord.SENSOR_TYPE_INTRUSION || sdr
								.getSensorType( ) == SDRRecord.SENSOR_TYPE_POWER_SUPPLY )
								: ( sdr.getSensorType( ) == sensorType || ( sensorType == SDRRecord.SENSOR_TYPE_TEMPERATURE && sdr
										.getSensorType( ) == SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE ) ) ) )
					continue;
			}

			// sensor types 0x05, 0x08 and 0xC0 are read in full below
			if ( sdr.getSensorType( ) != ( byte ) 0x05
					&& sdr.getSensorType( ) != ( byte ) 0x08
					&& sdr.getSensorType( ) != ( byte ) 0xC0 )
			{
				value_b = ipmiSDRCommand.getSensorReading( sdr
						.getSensorNumber( ) );
				// -1 is taken as no reading and shown as "?"; masking with 0xFF turns a signed
				// byte such as -56 into 200 before conversion.
				if ( value_b != -1 )
				{
					value_d = sdr.calSensorReading( value_b & 0xFF );
					reading = sdr.doubleToString( value_d );
					isValueAvailable = true;
				}
				else
				{
					reading = "?";
					isValueAvailable = false;
				}

				hi = sdr.doubleToString( sdr.getHiLimit( ) );
				low = sdr.doubleToString( sdr.getLowLimit( ) );

				result.description = result.description
						+ sdr.getSensorName( ) + " \t"
						+ "value = " + reading + "(" + sdr.getUnit( )
						+ ") \t Low = " + low + " \t Hi = " + hi + "\n";
						
				// The raw byte is stored even when unavailable, so such records keep -1 with the
				// availability flag false.
				sdr.setCurrentValue( value_b );
				
				sdr.setIsValueAvailable (isValueAvailable );

			}
			else
			{
				byte[] value = ipmiSDRCommand.getFullSensorValue( sdr
						.getSensorNumber( ) );

				if ( sdr.getSensorType( ) == SDRRecord.SENSOR_TYPE_TEXT_TEMPERATURE )
				{
					if ( value != null )
					{
						// Text temperature records add no line to the description and do not set
						// the availability flag; only the stored value changes.
						byte v = value[2];
						
						// bit 5 of value[1] set forces the value to 7
						if ( (value[1] & 0x20) > 0)
							v = 7;
						else
							v = value[2];
						sdr.setCurrentValue( v );
					}
					continue;
				}
				
				if ( sdr.getSensorType( ) == SDRRecord.SENSOR_TYPE_INTRUSION )
				{
					if ( value != null )
					{

						// Only bit 0 of value[2] decides the text, so 0x03 reports Chassis Opened
						// and 0x02 reports Chassis OK.
						if ( ( value[2] & 0x1 ) == 1 )
							result.description = result.description
									+ "Chassis Opened ! \n";
						else
							result.description = result.description
									+ "Chassis OK \n";

						sdr.setCurrentValue( value[2] );
						sdr.setIsValueAvailable(true);
					}
					else
					{
						result.description = result.description
								+ "Chassis Intrusion state unknown ! \n";
						sdr.setCurrentValue( ( byte ) -1 );
						sdr.setIsValueAvailable(false);
					}
					
					continue;
				}

				if ( sdr.getSensorType( ) == SDRRecord.SENSOR_TYPE_POWER_SUPPLY )
				{
					if ( value != null )
					{
						// With isOSA true, bit 1 of value[2] set means OK, for example 0x06, and
						// the raw byte is stored; otherwise any nonzero value[2] means failed and
						// the stored value is always 2.
						if ( ipmiGlobalCommand.isOSA( ) )
						{
							if ( ( value[2] & 0x02 ) == 0 )
								result.description = result.description
										+ "Power Supply Failed !\n";
							else
								result.description = result.description
										+ "Power Supply OK\n";

							sdr.setCurrentValue( value[2] );
						}
						else
						{
							if ( value[2] == 0 )
								result.description = result.description
										+ "Power Supply OK !\n";
							else
								result.description = result.description
										+ "Power Supply Failed\n";

							sdr.setCurrentValue( ( byte ) 2 );
						}
						
						sdr.setIsValueAvailable(true);
					}

					else
					{
						result.description = result.description
								+ "Power Supply state unknown ! \n";
						sdr.setCurrentValue( ( byte ) -1 );
						sdr.setIsValueAvailable(false);
					}

					continue;
				}
			}

		}

		// Success only means the records were walked; individual readings can still be unknown.
		result.booleanResult = true;
		
		sessionController.closeSession( );

		return result;
	}

	public String toString ( )
	{
		return "Get Sensors Reading";
	}

}
