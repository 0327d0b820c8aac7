package com.velvera.ipmi.task;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.text.Argument;
import com.velvera.ipmi.text.Command;
import com.velvera.ipmi.text.MOut;
import com.velvera.ipmi.text.Parser;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Calendar;

/**
 * A background task: a list of text tool commands run one after the other on one host
 * (ip, id, pw), in a thread of BTaskManager. Variables ($TASK_ID and the ones of the task's
 * BTaskVariable) in the commands are replaced before each command runs. What the commands
 * print through MOut is kept as the task's message; the status code of the last command run
 * is the task's exit code. The flow stops at the first command that fails.
 */
public class BTaskFlow implements Runnable {
	public static final int STATE_WAIT = 0;
	public static final int STATE_RUN = 1;
	public static final int STATE_END = 2;
	static final String[] STATE_STRINGS = {"Wait", "Run", "End"};

	private static int lastTaskID = 0;

	/* the flow whose thread prints; child threads of a command print for the same flow */
	static final InheritableThreadLocal<BTaskFlow> CURRENT = new InheritableThreadLocal<BTaskFlow>();
	static PrintStream capture = null;

	public String taskID;
	public String ip;
	public String id;
	public String pw;
	public String[][] cmdStringArray;
	public volatile int state = STATE_WAIT;
	public long startTime = 0;
	public long endTime = 0;
	public int exitCode = Command.STATUS_UNDEFINED;
	int currentIndex = 0;
	ByteArrayOutputStream message = new ByteArrayOutputStream();

	public BTaskFlow(String ip, String id, String pw, String[][] cmdStringArray) {
		this.ip = ip;
		this.id = id;
		this.pw = pw;
		this.cmdStringArray = cmdStringArray;
		synchronized (BTaskFlow.class) {
			taskID = "" + (++lastTaskID);
		}
	}

	public String getStateString() {
		return STATE_STRINGS[state];
	}

	public String getCommandString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmdStringArray.length; i++) {
			if (i > 0)
				sb.append("; ");
			sb.append(join(cmdStringArray[i]));
		}
		return sb.toString();
	}

	/**
	 * Progress: the number of the current command of all, and its first word.
	 */
	public String getShortCommandString() {
		if (cmdStringArray.length == 0)
			return "";
		if (state == STATE_WAIT)
			return "0/" + cmdStringArray.length;
		int step = Math.min(currentIndex, cmdStringArray.length - 1);
		return (step + 1) + "/" + cmdStringArray.length + " "
				+ (cmdStringArray[step].length > 0 ? cmdStringArray[step][0] : "");
	}

	public String getMessage() {
		synchronized (message) {
			return message.toString();
		}
	}

	void appendMessage(byte[] b, int off, int len) {
		synchronized (message) {
			message.write(b, off, len);
		}
	}

	void appendMessage(String s) {
		byte[] b = s.getBytes();
		appendMessage(b, 0, b.length);
	}

	public void run() {
		state = STATE_RUN;
		startTime = Calendar.getInstance().getTime().getTime();
		installCapture();
		CURRENT.set(this);
		try {
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(ip);
			config.setUserName(id);
			config.setPassword(pw);
			Parser parser = new Parser(false);

			for (currentIndex = 0; currentIndex < cmdStringArray.length; currentIndex++) {
				String[] args = replaceVariables(cmdStringArray[currentIndex]);
				Argument root = parser.getArgumentRoot();
				root.clearValue();
				Command command = parser.parse(root, args);
				if (command == null) {
					exitCode = Command.STATUS_COMMAND_NOT_FOUND;
					break;
				}
				command.setConfig(config);
				command.setOriginalParser(parser);
				try {
					command.execute();
					exitCode = command.getStatusCode();
				} catch (Exception e) {
					appendMessage(e.getMessage() + "\n");
					exitCode = Command.STATUS_EXECUTE_EXCEPTION_OCCURRED;
					break;
				}
				if (exitCode != Command.STATUS_DONE && exitCode != Command.STATUS_UNDEFINED)
					break;
			}
		} finally {
			CURRENT.remove();
			endTime = Calendar.getInstance().getTime().getTime();
			state = STATE_END;
			afterRunTask();
		}
	}

	/**
	 * Called in the task's thread when the task has ended.
	 */
	public void afterRunTask() {
	}

	String[] replaceVariables(String[] cmd) {
		BTaskVariable variable = BTaskManager.getInstance().getBTaskVariable(taskID);
		String[] names = variable == null ? new String[0] : variable.getNames();
		String[] result = new String[cmd.length];
		for (int i = 0; i < cmd.length; i++) {
			String s = cmd[i].replace(BTaskVariable.VAR_MBT_TASK_ID, taskID);
			for (int j = names.length - 1; j >= 0; j--) {
				String value = variable.get(names[j]);
				if (value != null)
					s = s.replace(names[j], value);
			}
			result[i] = s;
		}
		return result;
	}

	static String join(String[] cmd) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cmd.length; i++)
			sb.append(i > 0 ? " " : "").append(cmd[i]);
		return sb.toString();
	}

	/*
	 * One stream among the outputs of MOut: what a task's thread prints is kept in that task.
	 */
	static synchronized void installCapture() {
		if (capture != null)
			return;
		capture = new PrintStream(new OutputStream() {
			public void write(int b) {
				write(new byte[] {(byte) b}, 0, 1);
			}

			public void write(byte[] b, int off, int len) {
				BTaskFlow flow = CURRENT.get();
				if (flow != null)
					flow.appendMessage(b, off, len);
			}
		}, true);
		MOut.addPrintStream(capture);
	}
}
