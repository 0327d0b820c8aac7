package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIHDDOEMCommand;

/**
 * hdd disk / hdd ldisk &lt;index&gt;: the details of one disk of the RAID controller, looked up in its
 * presence map first. The subclasses name the kind of disk and read its map and details.
 */
public abstract class HDDIndexCommand extends SuperBladeCommand {

	int index;

	/** @return the usage line, e.g. "Usage: hdd disk &lt;index&gt;" */
	protected abstract String getUsage();

	/** @return the number of indices (0 .. n-1) */
	protected abstract int getMaxIndex();

	/** @return the kind of disk in the messages, e.g. "HDD" or "logical HDD" */
	protected abstract String getKind();

	/** Reads the presence map. @return false if the controller gave none */
	protected abstract boolean readMap(IPMIHDDOEMCommand ipmiHDDOEMCommand) throws IPMIException;

	/** @return true if the map read last shows disk index present */
	protected abstract boolean isExist(int index);

	/** @return the details of disk index (printed with toString()), or null if invalid */
	protected abstract Object readHDD(IPMIHDDOEMCommand ipmiHDDOEMCommand, int index) throws IPMIException;

	public boolean preValidate() {
		if (parameters == null || parameters.length != 1) {
			MOut.G(this).println(getUsage());
			return false;
		}
		try {
			index = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException ex) {
			index = -1;
		}
		if (index < 0 || index >= getMaxIndex()) {
			MOut.G(this).println("Invalid index: " + parameters[0] + " (0 ~ " + (getMaxIndex() - 1) + ")");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMIHDDOEMCommand ipmiHDDOEMCommand = new IPMIHDDOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		String kind = getKind();
		try {
			if (!readMap(ipmiHDDOEMCommand)) {
				MOut.G(this).println("Cannot get the " + kind + " map");
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			if (!isExist(index)) {
				MOut.G(this).println(Character.toUpperCase(kind.charAt(0)) + kind.substring(1) + " " + index
						+ " is not present");
				statusCode = STATUS_EXECUTE_MODULE_NOT_PRESENT;
				return;
			}
			Object hdd = readHDD(ipmiHDDOEMCommand, index);
			if (hdd == null) {
				MOut.G(this).println("Invalid HDD info of " + kind + " " + index);
				statusCode = STATUS_EXECUTE_FAILED;
				return;
			}
			MOut.G(this).println(hdd.toString());
			statusCode = STATUS_DONE;
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}
}
