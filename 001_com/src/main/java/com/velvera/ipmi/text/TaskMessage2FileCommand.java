package com.velvera.ipmi.text;

import com.velvera.ipmi.task.BTaskFlow;

import java.io.FileWriter;

/**
 * task message2file &lt;taskID&gt; &lt;file&gt;: writes what the commands of a task printed to a file
 */
public class TaskMessage2FileCommand extends TaskAbstractCommand {

	public String getUsage() {
		return "task message2file <taskID> <file>";
	}

	public int getExtraParameterSize() {
		return 1;
	}

	public void runTaskCommand(BTaskFlow task) throws Exception {
		FileWriter out = new FileWriter(parameters[1]);
		try {
			out.write(task.getMessage());
		} finally {
			out.close();
		}
		MOut.G(this).println("Saved to " + parameters[1]);
	}
}
