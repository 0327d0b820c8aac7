package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.blade.PowerSupplyEntity;

/**
 * power &lt;index&gt; fan [auto|&lt;speed&gt;]: shows the fan control mode and the fans of a
 * power supply; "auto" gives the fans back to the CMM, a speed (0-255) sets them by hand.
 */
public class PowerSupplyFanCommand extends SuperBladeCommand {
	private int speed = -1;

	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "auto" };
	}

	public boolean preValidate() {
		byte powerIndex = Byte.parseByte((String) preParameters.get(1));
		if (powerIndex < 1 || powerIndex > 4) {
			MOut.println("Power Supply Index out of range");
			return false;
		}

		speed = -1;
		if (parameters != null) {
			if (parameters[0].equalsIgnoreCase("auto")) {
				speed = 256;
			} else {
				try {
					speed = Integer.parseInt(parameters[0]);
				} catch (NumberFormatException ex) {
					speed = -1;
				}
				if (speed < 0 || speed > 255) {
					MOut.println("Available command: auto, <speed 0-255>");
					return false;
				}
			}
		}
		return true;
	}

	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		byte powerSupplyIndex = Byte.parseByte((String) preParameters.get(1));
		if (!isPowerSupplyPresent(powerSupplyIndex)) {
			MOut.println("Power Supply " + powerSupplyIndex + " is not presented");
			statusCode = 151;
			return;
		}

		if (speed == -1) {
			byte mode = ipmiCMMOEMCommand.getFanControlMode();
			PowerSupplyEntity ps = queryModule(MODULE_POWER_SUPPLY).getPowerSupplies()[powerSupplyIndex - 1];
			MOut.println("Fan control mode: "
					+ (mode == IPMICMMOEMCommand.FAN_CONTROL_MODE_MANUAL ? "Manual" : "Automatic"));
			MOut.println("Fan 1: " + (int) ps.fanRPMFormula(ps.getFan1Speed()) + " RPM");
			MOut.println("Fan 2: " + (int) ps.fanRPMFormula(ps.getFan2Speed()) + " RPM");
			statusCode = 0;
			return;
		}

		boolean result;
		if (speed == 256) {
			result = ipmiCMMOEMCommand.setFanControlMode(IPMICMMOEMCommand.FAN_CONTROL_MODE_AUTOMATIC);
		} else {
			result = ipmiCMMOEMCommand.setFanControlMode(IPMICMMOEMCommand.FAN_CONTROL_MODE_MANUAL)
					&& ipmiCMMOEMCommand.setPowerSupplyFanSpeed(powerSupplyIndex, (byte) speed);
		}
		if (result) {
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
