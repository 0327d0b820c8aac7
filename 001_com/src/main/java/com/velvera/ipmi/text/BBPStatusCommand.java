package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

/**
 * bbp status / psbbpInfo [&lt;busId&gt; &lt;SlaAddr&gt;]: health of the battery backup power modules, read
 * from their FRU over the BMC's I2C bus (bus and slave addresses found, or given in hex).
 */
public class BBPStatusCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
		ipmiI2CPMBusCommand.setIPMIInterface(this.ipmiCMMOEMCommand.getIPMIInterface());
		if (parameters == null) {
			ipmiI2CPMBusCommand.detectBusID();
			ipmiI2CPMBusCommand.detectSlaveAddressFRUBBP();

			if (ipmiI2CPMBusCommand.getBusID() == 0x00) {
				MOut.G(this).println("Cannot detect BusID");
				statusCode = 147;
				return;
			}
			byte[] slaveAddrs = ipmiI2CPMBusCommand.getAvailableSlaveAddrsFRUBBP();
			if (slaveAddrs == null) {
				MOut.G(this).println("Cannot detect BBP slave address");
				statusCode = 147;
				return;
			}
			for (int i = 0; i < slaveAddrs.length; i++) {
				MOut.G(this).println(" [SlaveAddress = " + ByteUtility.byteToHex(slaveAddrs[i]) + "h] [Module "
						+ ipmiI2CPMBusCommand.getModuleByFRU(slaveAddrs[i]) + "]");
				ipmiI2CPMBusCommand.setSlaveAddrFRUBBP(slaveAddrs[i]);
				if (!printBBP(ipmiI2CPMBusCommand)) {
					return;
				}
			}
		} else if (parameters.length < 2) {
			MOut.G(this).println("[<busId> <SlaveAddr>] both parameters required");
			statusCode = 147;
			return;
		} else {
			try {
				ipmiI2CPMBusCommand.setBusID((byte) Integer.parseInt(parameters[0], 16));
				ipmiI2CPMBusCommand.setSlaveAddrFRUBBP((byte) Integer.parseInt(parameters[1], 16));
			} catch (NumberFormatException ex) {
				MOut.G(this).println(ex.getMessage());
				statusCode = 147;
				return;
			}
			if (!printBBP(ipmiI2CPMBusCommand)) {
				return;
			}
		}
		statusCode = 0;
	}

	boolean printBBP(IPMII2CPMBusCommand ipmiI2CPMBusCommand) {
		try {
			IPMII2CPMBusCommand.BBPHealth bbpHealth = ipmiI2CPMBusCommand.getAllBBP();
			MOut.G(this).println(bbpHealth.toFormatedHeader() + bbpHealth.toFormatedString());
			return true;
		} catch (NullPointerException ex) {
			// a FRU without the areas of a BBP module gives no health data
			MOut.G(this).println("Cannot read BBP data (no BBP FRU)");
			statusCode = 149;
			return false;
		} catch (Exception ex) {
			MOut.G(this).println("Cannot read BBP data (" + ex.getMessage() + ")");
			statusCode = 149;
			return false;
		}
	}
}
