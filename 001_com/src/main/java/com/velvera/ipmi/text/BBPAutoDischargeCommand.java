package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMII2CPMBusCommand;

/**
 * bbp autoDischarge &lt;module&gt; &lt;day&gt;: the battery of a BBP module (1..4) discharges itself every
 * day days (1..63).
 */
public class BBPAutoDischargeCommand extends SuperBladeCommand {

	public static final int MAX_DAY = 0x3F;

	int module;
	int day;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 2) {
			MOut.G(this).println("Usage: bbp autoDischarge <module> <day>");
			return false;
		}
		module = BBPUserDischargeCommand.parseModule(this, parameters[0]);
		if (module == 0) {
			return false;
		}
		try {
			day = Integer.parseInt(parameters[1]);
		} catch (NumberFormatException ex) {
			day = -1;
		}
		if (day < 1 || day > MAX_DAY) {
			MOut.G(this).println("Invalid day: " + parameters[1] + " (1 ~ " + MAX_DAY + ")");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMII2CPMBusCommand ipmiI2CPMBusCommand = BBPUserDischargeCommand.selectModule(this, module);
		if (ipmiI2CPMBusCommand == null) {
			statusCode = 147;
			return;
		}
		try {
			ipmiI2CPMBusCommand.setAutoDischargeCommand((byte) day);
			MOut.G(this).println("Done");
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
