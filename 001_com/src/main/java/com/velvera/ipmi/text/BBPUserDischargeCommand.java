package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMII2CPMBusCommand;

/**
 * bbp discharge &lt;module&gt;: starts a discharge of the battery of a BBP module (1..4) now.
 */
public class BBPUserDischargeCommand extends SuperBladeCommand {

	int module;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println("Usage: bbp discharge <module>");
			return false;
		}
		module = parseModule(this, parameters[0]);
		return module != 0;
	}

	public void runCommand() throws Exception {
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = selectModule(this, module);
		if (ipmiI2CPMBusCommand == null) {
			statusCode = 147;
			return;
		}
		try {
			ipmiI2CPMBusCommand.setUserDischargeCommand();
			MOut.G(this).println("Done");
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}

	/** @return the module number 1..4, or 0 (with a message) if s is not one */
	static int parseModule(Command caller, String s) {
		int module;
		try {
			module = Integer.parseInt(s);
		} catch (NumberFormatException ex) {
			module = 0;
		}
		if (module < 1 || module > 4) {
			MOut.G(caller).println("Invalid module: " + s + " (1 ~ 4)");
			return 0;
		}
		return module;
	}

	/**
	 * @return the I2C command set pointed at the FRU of the BBP module, or null (with a message)
	 *         if the BMC's I2C bus is not known
	 */
	static IPMII2CPMBusCommand selectModule(SuperBladeCommand caller, int module) {
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = new IPMII2CPMBusCommand(null);
		ipmiI2CPMBusCommand.setIPMIInterface(caller.ipmiCMMOEMCommand.getIPMIInterface());
		if (ipmiI2CPMBusCommand.detectBusID() == 0) {
			MOut.G(caller).println("Cannot detect BusID");
			return null;
		}
		ipmiI2CPMBusCommand.setSlaveAddrFRUBBP(ipmiI2CPMBusCommand.slaveAddrsFRUBBP[module - 1]);
		return ipmiI2CPMBusCommand;
	}
}
