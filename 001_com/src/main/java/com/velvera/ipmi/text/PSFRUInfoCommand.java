/*
 * Reads and prints power-supply FRU data over IPMI I2C, in the same way as the PMBus health report
 * but with FRU-specific detection, setters and reads. With no arguments it detects the bus and the
 * FRU slave addresses, then prints a labelled block for each address. With two hex arguments it
 * reads only that bus and FRU address. Errors set status 147, success 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

public class PSFRUInfoCommand extends SuperBladeCommand
{
	@Override
	public void runCommand() throws Exception
	{
		IPMII2CPMBusCommand ipmiI2CPMBusCommand=new IPMII2CPMBusCommand(null);
		ipmiI2CPMBusCommand.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
		byte busID=0;
		byte slaveAddr=0;
		if(parameters==null)
		{
			ipmiI2CPMBusCommand.detectBusID();
			// FRU detection fills its own address list, separate from the PMBus slave list.
			ipmiI2CPMBusCommand.detectSlaveAddressFRU();
			
			if(ipmiI2CPMBusCommand.getBusID()==0x00){
				MOut.G(this).println("Cannot detect BusID");
				statusCode=147;
				return;
			}
			
			// A null list means no FRU address was found; the message notes that some supplies
			// have no FRU at all.
			if(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU()==null){
				MOut.G(this).println("Cannot detect FRU slave address (PWS-721P doesn't support FRU)");
				statusCode=147;
				return;
			}
			
			for(int i=0;i<ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU().length;i++)
			{
				String moduleLabel="";
				// A module number of zero adds no module label to the printed line.
				int module=ipmiI2CPMBusCommand.getModuleByFRU(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU()[i]);
				if(module!=0)
				{
					moduleLabel="[Module "+module+"]";
				}
				MOut.G(this).println(" [SlaveAddress = "+ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU()[i])+"h] "+moduleLabel);
				ipmiI2CPMBusCommand.setSlaveAddrFRU(ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRU()[i]);
				IPMII2CPMBusCommand.FRUHealth fruHealth=ipmiI2CPMBusCommand.getAllFRU();
				MOut.G(this).println(fruHealth.toFormatedHeader()+fruHealth.toFormatedString());
			}
		}
		else if(parameters.length<2)
		{
			MOut.G(this).println("[<busId> <SlaveAddr>] both parameters required");
			statusCode=147;
			return;
		}
		else
		{
			try
			{
				// Values above 0xFF are cut to their low byte by the cast rather than rejected.
				busID=(byte)Integer.parseInt(parameters[0],16);
				slaveAddr=(byte)Integer.parseInt(parameters[1],16);
			}
			catch(NumberFormatException ex)
			{
				MOut.G(this).println(ex.getMessage());
				statusCode=147;
				return;
			}
			ipmiI2CPMBusCommand.setBusID(busID);
			// The bus id uses the shared setter, but the address goes through the FRU setter that
			// getAllFRU pairs with.
			ipmiI2CPMBusCommand.setSlaveAddrFRU(slaveAddr);
			IPMII2CPMBusCommand.FRUHealth fruHealth=ipmiI2CPMBusCommand.getAllFRU();
			MOut.G(this).println(fruHealth.toFormatedHeader()+fruHealth.toFormatedString());
		}
		statusCode=0;
	}
}
