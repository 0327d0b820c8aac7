package com.velvera.ipmi.text;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * fruw <field> <value>: writes a field of FRU 0 (the names in the brackets of "ipmi fru"). CT takes
 * the chassis type in hex, BDT the board manufacturing time as yyyyMMddHHmm, the others text.
 */
public class IPMIFRUWriteCommand extends SuperBladeCommand {

	static final String[] FIELDS = {"CT", "CP", "CS", "BDT", "BM", "BPN", "BS", "BP", "PM", "PN", "PPM", "PV", "PS",
			"PAT"};

	String field;
	byte[] value;

	public boolean preValidate() {
		if (parameters == null || parameters.length < 2) {
			usage();
			return false;
		}
		field = parameters[0].toUpperCase();
		String text = parameters[1];
		for (int i = 2; i < parameters.length; i++) {
			text += " " + parameters[i];
		}
		boolean known = false;
		for (int i = 0; i < FIELDS.length; i++) {
			known |= FIELDS[i].equals(field);
		}
		if (!known) {
			MOut.G(this).println("Unknown field: " + parameters[0]);
			usage();
			return false;
		}
		if (field.equals("CT")) {
			try {
				int type = Integer.parseInt(text, 16);
				if (type < 0 || type > 0xFF) {
					throw new NumberFormatException();
				}
				value = new byte[] {(byte) type};
			} catch (NumberFormatException ex) {
				MOut.G(this).println("Chassis type is a hex number 00 - FF: " + text);
				return false;
			}
		} else if (field.equals("BDT")) {
			// minutes since 1996-01-01 00:00, 3 bytes, least significant first
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
				format.setLenient(false);
				Date date = format.parse(text);
				Calendar epoch = Calendar.getInstance();
				epoch.set(1996, 0, 1, 0, 0, 0);
				epoch.set(Calendar.MILLISECOND, 0);
				long minutes = (date.getTime() - epoch.getTimeInMillis()) / 60000;
				if (text.length() != 12 || minutes < 0 || minutes > 0xFFFFFF) {
					throw new ParseException(text, 0);
				}
				value = new byte[] {(byte) minutes, (byte) (minutes >> 8), (byte) (minutes >> 16)};
			} catch (ParseException ex) {
				MOut.G(this).println("Board mfg. date/time is yyyyMMddHHmm from 1996: " + text);
				return false;
			}
		} else {
			value = text.getBytes();
			if (value.length > 63) {
				MOut.G(this).println("A FRU field holds 63 characters maximum");
				return false;
			}
		}
		return true;
	}

	private void usage() {
		MOut.G(this).println("fruw <field> <value>");
		MOut.G(this).println("Fields: CT (chassis type, hex), CP, CS, BDT (yyyyMMddHHmm), BM, BPN, BS, BP, PM, PN, PPM, PV, PS, PAT");
	}

	public void runCommand() throws Exception {
		IPMIFRUCommand ipmiFRUCommand = new IPMIFRUCommand(ipmiCMMOEMCommand.getIPMIInterface());
		ipmiFRUCommand.fruWrite(field, value);

		// what the BMC holds now
		FRUInfo fruInfo = ipmiFRUCommand.getFRUData();
		if (fruInfo == null) {
			MOut.G(this).println("Read FRU failed");
			statusCode = 149;
			return;
		}
		String[] lines = fruInfo.toReadableString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].indexOf("(" + field + ")") != -1) {
				MOut.G(this).println(lines[i]);
			}
		}
		statusCode = 0;
	}
}
