package com.velvera.ipmi.text;

import com.velvera.ipmi.trap.Receiver;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * trap save [filename]: writes the received traps to a text file
 * (by default Trap-&lt;date-time&gt;.txt).
 */
public class TrapSaveCommand extends Command {

	public void execute() throws Exception {
		String filename = (parameters != null && parameters.length > 0) ? parameters[0]
				: "Trap-" + MOut.getDateTime() + ".txt";
		ArrayList traps = Receiver.getInstance().getTrapCollector().getTraps();
		int count;
		PrintWriter out = new PrintWriter(new FileWriter(filename));
		try {
			synchronized (traps) {
				count = traps.size();
				for (int i = 0; i < traps.size(); i++) {
					out.println(traps.get(i).toString());
				}
			}
		} finally {
			out.close();
		}
		MOut.G(this).println(count + " Trap(s) saved to " + filename);
		statusCode = STATUS_DONE;
	}
}
