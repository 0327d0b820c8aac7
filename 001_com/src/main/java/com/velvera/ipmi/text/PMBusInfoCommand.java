/*
 * Reads and prints power-supply health over an IPMI I2C PMBus link, with a header line followed by
 * formatted values for each device. With no arguments it detects the bus id and slave addresses,
 * then reads each detected slave in turn. With two hex arguments it reads only that bus and slave.
 * Any failure prints a message and sets status 147; success sets 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

public class PMBusInfoCommand extends SuperBladeCommand {
	
	@Override	
	public void runCommand()
	throws Exception
	{
		
		// The PMBus command sends its requests through the IPMI interface already held by the CMM
		// command.
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand( null );
		ipmiI2CPMBusCommand.setIPMIInterface( this.ipmiCMMOEMCommand.getIPMIInterface() );
		
		byte busID = 0 ;
		byte slaveAddr = 0 ;
		
		if (parameters == null) // automatically detect bus id, slave addresses, and dump data
		{
			ipmiI2CPMBusCommand.detectBusID();
			ipmiI2CPMBusCommand.detectSlaveAddress();
									
			// A bus id of zero after detection counts as failure, so no device is read.
			if (ipmiI2CPMBusCommand.getBusID() == 0)
			{
				MOut.G(this).println("Cannot detect BusID");
				this.statusCode = 147;
				return;
			}
			
			if (ipmiI2CPMBusCommand.getAvailableSlaveAddrs() == null)
			{
				MOut.G(this).println("Cannot detect slave address");
				this.statusCode = 147;			
				return;
			}
			
			for (int i = 0; i < ipmiI2CPMBusCommand.getAvailableSlaveAddrs().length; ++i)
			{
				String moduleLabel = "";
				int module = ipmiI2CPMBusCommand.getModule( ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i] );
				if (module != 0)
				{
					moduleLabel =  "[Module "+ module + "]";
				}				
				MOut.G(this).println(" [SlaveAddress = " + 
						ByteUtility.byteToHex( ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i] ) + "h] " + moduleLabel);
				// The one command object is reused, so the address is set before each getAll to
				// match the slave printed above.
				ipmiI2CPMBusCommand.setSlaveAddr(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i]);
				IPMII2CPMBusCommand.PMBusHealth pmBusHealth = ipmiI2CPMBusCommand.getAll();
				MOut.G(this).println(pmBusHealth.toFormatedHeader() + pmBusHealth.toFormatedString());
			}
		}
		else if (parameters.length < 2)
		{
			MOut.G(this).println("[<busId> <SlaveAddr>] both parameters required");
			statusCode = 147;			
			return;		
		}
		else
		{
			try {
				// The hex text is parsed as an int and the cast keeps only its low 8 bits, e.g.
				// "1A0" parses to 0x1A0 and becomes byte 0xA0.
				busID = (byte)Integer.parseInt( parameters[0]  , 16 );
				slaveAddr = (byte)Integer.parseInt( parameters[1]  , 16 );
			} catch (NumberFormatException e) {
				MOut.G(this).println(e.getMessage());
				statusCode = 147;
				return;
			}
			
			ipmiI2CPMBusCommand.setBusID( busID );
			ipmiI2CPMBusCommand.setSlaveAddr( slaveAddr );	
			IPMII2CPMBusCommand.PMBusHealth pmBusHealth = ipmiI2CPMBusCommand.getAll();
			MOut.G(this).println(pmBusHealth.toFormatedHeader() + pmBusHealth.toFormatedString());
		}
		
		statusCode = 0;
	}
}
