/*
 * Prints PMBus power-supply health read over I2C through the CMM. With no parameters, it detects
 * the bus ID and the available slave addresses, then prints one health table per address. With two
 * hex parameters, it reads just that bus and address. Failed detection, a single parameter or
 * unparseable hex set statusCode 147 and return without reading.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

public class PMBusInfoCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception
    {
        IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
        ipmiI2CPMBusCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
        
        byte busID=(byte)0;
        byte slaveAddr=(byte)0;

        if (this.parameters==null)
        {
        	// try to detect
        	ipmiI2CPMBusCommand.detectBusID();
        	ipmiI2CPMBusCommand.detectSlaveAddress();
        	
            // A bus ID of 0 after detection is treated as not found.
            if (ipmiI2CPMBusCommand.getBusID()==(byte)0)
            {
                MOut.println("Cannot detect BusID");
                statusCode=147;
            	return;
            }

            if (ipmiI2CPMBusCommand.getAvailableSlaveAddrs()==null)
            {
                MOut.println("Cannot detect slave address");
                statusCode=147;
            	return;
            }
            
            // Each detected address is set before getAll is called, so each table follows the
            // address line printed above it.
            for (int i=0;i<ipmiI2CPMBusCommand.getAvailableSlaveAddrs().length;i++)
            {
                MOut.println(" [SlaveAddress = "+ByteUtility.byteToHex(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i])+"h]");
                ipmiI2CPMBusCommand.setSlaveAddr(ipmiI2CPMBusCommand.getAvailableSlaveAddrs()[i]);
                IPMII2CPMBusCommand.PMBusHealth pmBusHealth=ipmiI2CPMBusCommand.getAll();
                MOut.println(pmBusHealth.toFormatedHeader()+pmBusHealth.toFormatedString());
            }
            return;
        }
        else
        {
            if (parameters.length < 2) {
                MOut.println("[<busId> <SlaveAddr>] both parameters required");
                statusCode=147;
                return;
            }
            
            // get bus ID
            try
            {
            	// Values are plain hex without a prefix: "a" and "b0" give bus 0x0A and address
            	// 0xB0. "0xb0" fails to parse. The byte cast keeps only the low 8 bits, so "1ff"
            	// becomes 0xFF.
            	busID=(byte)Integer.parseInt(parameters[0],16);
            	slaveAddr=(byte)Integer.parseInt(parameters[1],16);
            }
            catch (NumberFormatException ex)
            {
                MOut.println(ex.getMessage());
                statusCode=147;
                return;
            }
        }
                        
        // Only the two-parameter path reaches this point, because the detection path has already
        // returned.
        ipmiI2CPMBusCommand.setBusID(busID);
        ipmiI2CPMBusCommand.setSlaveAddr(slaveAddr);
        IPMII2CPMBusCommand.PMBusHealth pmBusHealth=ipmiI2CPMBusCommand.getAll();
        MOut.println(pmBusHealth.toFormatedHeader()+pmBusHealth.toFormatedString());
    }
}
