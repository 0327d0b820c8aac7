package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;
import com.velvera.ipmi.trap.Trap;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * trap savepet [filename]: writes the received IPMI Platform Event Traps for the
 * IPMIView trap receiver (by default Trap-&lt;date-time&gt;.pet), one a line:
 * received time, source address, specific trap number (hex) and the PET data bytes (hex),
 * separated by '|'. Traps that carry no PET data are left out.
 */
public class TrapSavePETCommand extends Command {
	/** enterprise of the IPMI Platform Event Traps */
	public static final String PET_ENTERPRISE = "1.3.6.1.4.1.3183.1.1";

	public void execute() throws Exception {
		String filename = (parameters != null && parameters.length > 0) ? parameters[0]
				: "Trap-" + MOut.getDateTime() + ".pet";
		SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		ArrayList traps = Receiver.getInstance().getTrapCollector().getTraps();
		int count = 0;
		PrintWriter out = new PrintWriter(new FileWriter(filename));
		try {
			synchronized (traps) {
				for (int i = 0; i < traps.size(); i++) {
					Trap trap = (Trap) traps.get(i);
					byte[] pet = getPETData(trap);
					if (pet == null) {
						continue;
					}
					StringBuffer hex = new StringBuffer();
					for (int j = 0; j < pet.length; j++) {
						hex.append(j == 0 ? "" : " ").append(String.format("%02X", pet[j] & 0xFF));
					}
					out.println(f.format(new Date(trap.receivedTime)) + "|" + trap.sourceAddress + "|"
							+ Integer.toHexString(trap.specificTrap).toUpperCase() + "|" + hex);
					count++;
				}
			}
		} finally {
			out.close();
		}
		MOut.G(this).println(count + " PET Trap(s) saved to " + filename);
		statusCode = STATUS_DONE;
	}

	/* the PET data: the octet string variable of a trap of the PET enterprise */
	static byte[] getPETData(Trap trap) {
		if (trap.enterprise == null || !trap.enterprise.startsWith(PET_ENTERPRISE)) {
			return null;
		}
		for (int i = 0; i < trap.varBinds.size(); i++) {
			Trap.VarBind varBind = (Trap.VarBind) trap.varBinds.get(i);
			if (varBind.type == Trap.TYPE_OCTET_STRING) {
				return varBind.value;
			}
		}
		return null;
	}
}
