package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMLocCommand;
import com.velvera.ipmi.loc.TagLocSDR;

/**
 * Base of the tagLoc commands: the location tag of the device is an OEM record of its SDR
 * repository (see TagLocSDR); runTagLocCommand() reads or writes it through ipmiOEMLocCommand.
 * Each id of the tag is a number 0..255, the OEM string at most 20 characters.
 */
public abstract class TagLocAbstractCommand extends SuperBladeCommand {

	public static final int MAX_ID = 255;

	IPMIOEMLocCommand ipmiOEMLocCommand;

	public abstract void runTagLocCommand() throws Exception;

	public void runCommand() throws Exception {
		ipmiOEMLocCommand = new IPMIOEMLocCommand(ipmiCMMOEMCommand.getIPMIInterface());
		try {
			runTagLocCommand();
		} catch (Exception ex) {
			MOut.G(this).println(ex.getMessage());
			statusCode = STATUS_EXECUTE_FAILED;
		}
	}

	/** @return the tag of the device; all 0 if it has none */
	TagLocSDR readTag() throws Exception {
		TagLocSDR tag = ipmiOEMLocCommand.getTagLocSDR();
		return tag == null ? new TagLocSDR() : tag;
	}

	void writeTag(TagLocSDR tag) throws Exception {
		ipmiOEMLocCommand.setTagLocSDR(tag);
		MOut.G(this).println("Done");
		statusCode = STATUS_DONE;
	}

	/** @return the id 0..255, or -1 (with a message) if s is not one */
	int parseID(String s) {
		int id;
		try {
			id = Integer.parseInt(s);
		} catch (NumberFormatException ex) {
			id = -1;
		}
		if (id < 0 || id > MAX_ID) {
			MOut.G(this).println("Invalid id: " + s + " (0 ~ " + MAX_ID + ")");
			return -1;
		}
		return id;
	}

	boolean checkOEMString(String s) {
		if (s.length() > TagLocSDR.OEM_STRING_LENGTH) {
			MOut.G(this).println("OEM String is " + TagLocSDR.OEM_STRING_LENGTH + " characters maximum");
			return false;
		}
		return true;
	}

	static String toInfoString(TagLocSDR.TagLoc tagLoc) {
		String f = " %-14s | %s\n";
		StringBuffer sb = new StringBuffer();
		sb.append(String.format(f, "Tag", "Value"));
		sb.append(String.format(f, "---", "-----"));
		sb.append(String.format(f, "Data Center", tagLoc.dataCenter));
		sb.append(String.format(f, "Room", tagLoc.room));
		sb.append(String.format(f, "Row", tagLoc.row));
		sb.append(String.format(f, "Rack", tagLoc.rack));
		sb.append(String.format(f, "Number", tagLoc.majorNumber + "-" + tagLoc.minorNumber));
		sb.append(String.format(f, "MB Type", tagLoc.mbType));
		sb.append(String.format(f, "Chassis Type", tagLoc.chassisType));
		sb.append(String.format(f, "Power Type", tagLoc.powerType));
		sb.append(String.format(f, "OS Type", tagLoc.osType));
		sb.append(String.format(f, "OEM String", tagLoc.oemString));
		return sb.toString();
	}

	/** @return the label of a location: DCxxx-RMxxx-ROxxx-RKxxx-major-minor */
	static String toLabel(TagLocSDR.TagLoc tagLoc) {
		return String.format("DC%03d-RM%03d-RO%03d-RK%03d-%03d-%03d", tagLoc.dataCenter, tagLoc.room,
				tagLoc.row, tagLoc.rack, tagLoc.majorNumber, tagLoc.minorNumber);
	}
}
