package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.BTaskVariable;

/**
 * mbt oem $TASK_ID &lt;option&gt;: for the ECO scripts of the MBT ECO process. Reads a version of the
 * device into a variable of the task, shown by "mbt status" and the working list log:
 * biosVer1 / biosVer2 (BIOS before / after the update), bmcVer1 / bmcVer2 (BMC firmware before / after).
 */
public class MBTOEMCommand extends SuperBladeCommand {

	public static final String[] OPTIONS = { "biosVer1", "biosVer2", "bmcVer1", "bmcVer2" };
	static final String[] VARIABLES = { BTaskVariable.VAR_MBT_BIOS_VER_1, BTaskVariable.VAR_MBT_BIOS_VER_2,
			BTaskVariable.VAR_MBT_BMC_VER_1, BTaskVariable.VAR_MBT_BMC_VER_2 };

	int option;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 2) {
			usage();
			return false;
		}
		for (option = 0; option < OPTIONS.length; option++) {
			if (OPTIONS[option].equalsIgnoreCase(parameters[1])) {
				return true;
			}
		}
		MOut.G(this).println("Unknown option: " + parameters[1]);
		usage();
		return false;
	}

	void usage() {
		MOut.G(this).println("Usage: mbt oem $TASK_ID <biosVer1|biosVer2|bmcVer1|bmcVer2>");
	}

	public void runCommand() throws Exception {
		BTaskVariable variable = BTaskManager.getInstance().getBTaskVariable(parameters[0]);
		if (variable == null) {
			MOut.G(this).println("Task " + parameters[0] + " not found");
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		String value;
		try {
			if (option < 2) {
				value = BIOSVerCommand.getBIOSVersion(ipmiCMMOEMCommand.getIPMIInterface());
			} else {
				DeviceInfo deviceInfo = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface()).getDevice();
				if (deviceInfo == null) {
					throw new Exception("Get device ID failed");
				}
				value = "" + deviceInfo.firmwareRevision1 + "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
			}
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
			return;
		}
		variable.put(VARIABLES[option], value);
		MOut.G(this).println(VARIABLES[option] + " = " + value);
		statusCode = STATUS_DONE;
	}
}
