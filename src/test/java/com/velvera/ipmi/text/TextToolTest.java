package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;

/**
 * The jobs of the text tool (SMCIPMITool) on the BMC stand-in, 127.0.0.1 ADMIN/ADMIN: through
 * SuperBladeTool.run, what main runs before System.exit; the jobs that write files in the
 * working folder or run the shell start the tool in its own JVM, in a temporary folder.
 */
public class TextToolTest {

	static int status;

	/** SuperBladeTool.run(args) in this JVM; gives what it printed, its status in status */
	static String runArgs(String... args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(out, true);
		MOut.addPrintStream(ps);
		try {
			status = SuperBladeTool.run(args);
		} finally {
			MOut.removePrintStream(ps);
		}
		return out.toString();
	}

	static String run(String... command) {
		String[] args = new String[command.length + 3];
		args[0] = "127.0.0.1";
		args[1] = "ADMIN";
		args[2] = "ADMIN";
		System.arraycopy(command, 0, args, 3, command.length);
		return runArgs(args);
	}

	static List<String> javaCommand(String... args) {
		List<String> cmd = new ArrayList<String>();
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(SuperBladeTool.class.getName());
		cmd.addAll(Arrays.asList(args));
		return cmd;
	}

	/** the tool in its own JVM with dir as working folder; gives what it printed, its exit status in status */
	static String tool(File dir, String... command) throws Exception {
		List<String> cmd = javaCommand("127.0.0.1", "ADMIN", "ADMIN");
		cmd.addAll(Arrays.asList(command));
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
		p.getOutputStream().close();
		InputStream in = p.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		if (!p.waitFor(40, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		status = p.exitValue();
		return out.toString();
	}

	static File tempDir() throws Exception {
		File dir = File.createTempFile("texttool", "");
		dir.delete();
		dir.mkdirs();
		dir.deleteOnExit();
		return dir;
	}

	@Test(timeout = 20000)
	public void verAndList() {
		assertTrue(run("ver").startsWith("SMCIPMITool V"));
		assertEquals(Command.STATUS_DONE, status);

		String all = run("list");
		assertTrue(all, all.contains("Command: ipmi\n") && all.contains("Command: sel\n"));
		assertTrue(all.contains("list [keyword]"));

		String power = run("list", "power");
		assertTrue(power, power.contains("power(ps)") && power.contains("Command: ipmi\npower "));
		assertFalse(power.contains("List system event log"));
		assertEquals(Command.STATUS_DONE, status);
	}

	@Test(timeout = 20000)
	public void toolErrors() {
		assertEquals("Invalid command", run("nonsense").trim());
		assertEquals(Command.STATUS_COMMAND_NOT_FOUND, status);

		String out = runArgs("127.0.0.1", "ADMIN", "wrong", "ipmi", "power", "status");
		assertEquals("Can't login to 127.0.0.1 (wrong username or password?)", out.trim());
		assertEquals(Command.STATUS_LOGIN_FAILED, status);

		assertTrue(runArgs("127.0.0.1", "ADMIN").contains("Usage: SMCIPMITool <IP> <username> <password>"));
		assertEquals(Command.STATUS_COMMAND_PARAMETER_LENGTH_INVALID, status);
		assertTrue(runArgs("300.1.1.1", "ADMIN", "ADMIN", "ver").startsWith("IP format error: 300.1.1.1"));
		assertEquals(Command.STATUS_COMMAND_IP_FORMAT_ERROR, status);
	}

	@Test(timeout = 20000)
	public void ipmiPower() {
		assertTrue(run("ipmi", "power", "status").startsWith("ACPI Power Status: "));
		assertEquals("Done", run("ipmi", "power", "up").trim());
		assertEquals(Command.STATUS_DONE, status);
		assertEquals("ACPI Power Status: S0 / G0 (working)", run("ipmi", "power", "status").trim());
	}

	@Test(timeout = 20000)
	public void ipmiSensor() {
		String out = run("ipmi", "sensor");
		assertTrue(out, out.contains("(1) CPU1 Temp") && out.contains("(4) 12V"));
		assertEquals(Command.STATUS_DONE, status);
	}

	@Test(timeout = 20000)
	public void selInfoAndList() {
		String info = run("sel", "info");
		assertTrue(info, info.startsWith("Total Entries:") && info.contains("SEL Version:\t\t1.5"));
		assertEquals(Command.STATUS_DONE, status);
		assertTrue(run("sel", "list").startsWith("Getting SDR records ..."));
		assertEquals(Command.STATUS_DONE, status);
	}

	@Test(timeout = 20000)
	public void userListAndAdd() {
		try {
			assertEquals("Done", run("user", "add", "7", "texttool", "pass7777", "2").trim());
			assertEquals(Command.STATUS_DONE, status);
			String list = run("user", "list");
			assertTrue(list, list.matches("(?s).*\n\\s+7 \\| texttool\\s+\\| User\\s+\\| Yes.*"));
			assertTrue(list.contains("ADMIN "));
			assertTrue(run("user", "add", "7", "texttool").startsWith("Usage: user add"));
			assertEquals(Command.STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED, status);
		} finally {
			run("user", "delete", "7");
		}
	}

	@Test(timeout = 40000)
	public void findAndFoundList() throws Exception {
		// find waits 18 s for the answers
		File dir = tempDir();
		String out = tool(dir, "find", "127.0.0.1", "127.0.0.1", "255.255.255.0");
		assertTrue(out, out.contains("1 IPMI device(s) found."));
		assertEquals(0, status);
		out = tool(dir, "found", "list");
		assertTrue(out, out.contains("   *1 127.0.0.1        ADMIN"));
		assertEquals(0, status);
	}

	@Test(timeout = 20000)
	public void hostAndHostRun() throws Exception {
		File dir = tempDir();
		assertTrue(tool(dir, "host").contains("add <host> <ip> [username] [password]"));
		assertEquals("Done", tool(dir, "host", "add", "bmc", "127.0.0.1", "ADMIN", "ADMIN").trim());
		String out = tool(dir, "hostrun", "bmc", "ipmi", "power", "status");
		assertTrue(out, out.startsWith("[bmc:127.0.0.1]\nACPI Power Status: "));
		assertEquals(0, status);
	}

	@Test(timeout = 20000)
	public void execFile() throws Exception {
		File file = File.createTempFile("texttool", ".txt");
		file.deleteOnExit();
		FileWriter w = new FileWriter(file);
		w.write("ver\n# a comment\n\nipmi power status\n");
		w.close();
		String out = run("exec", file.getPath());
		assertTrue(out, out.startsWith("exec[1/1][0]>ver\nSMCIPMITool V"));
		assertTrue(out, out.contains("\nexec[1/1][0]>ipmi power status\nACPI Power Status: "));
		assertFalse(out.contains("comment"));
		assertEquals(Command.STATUS_DONE, status);
	}

	@Test(timeout = 20000)
	public void mg() {
		String out = run("mg");
		assertTrue(out, out.startsWith("Command:mg \nCommand(s): \nlist "));
		assertTrue(run("mg", "list").contains("Managed group: default\n"));
		assertEquals(Command.STATUS_DONE, status);
	}

	@Test(timeout = 20000)
	public void taskRunThenStatus() throws Exception {
		String out = run("task", "run", "127.0.0.1", "ADMIN", "ADMIN", "ipmi", "power", "status");
		Matcher m = Pattern.compile("Task ID: (\\d+)").matcher(out);
		assertTrue(out, m.find());
		String id = m.group(1);
		try {
			for (int i = 0; i < 100 && !run("task", "state", id).trim().equals("End"); i++) {
				Thread.sleep(100);
			}
			out = run("task", "status");
			assertTrue(out, Pattern.compile("(?m)^" + id + " +\\| 127\\.0\\.0\\.1 +\\| End +\\| 0 ").matcher(out).find());
			assertTrue(out.contains("| ipmi power status"));
			assertTrue(run("task", "message", id).startsWith("ACPI Power Status: "));
			assertEquals("Task 999999 not found", run("task", "state", "999999").trim());
		} finally {
			run("task", "remove", id);
		}
	}

	@Test(timeout = 20000)
	public void scEchoHi() {
		assertEquals("hi\n", run("sc", "echo", "hi"));
		assertEquals(Command.STATUS_DONE, status);
		run("sc", "exit 3");
		assertEquals(Command.STATUS_EXECUTE_FAILED, status);
	}

	/** the shell under tmux: TAB completion, history, ch and exit */
	@Test(timeout = 30000)
	public void shell() throws Exception {
		Assume.assumeTrue(new File("/usr/bin/tmux").canExecute());
		String socket = "velvera-text-" + System.nanoTime();
		StringBuffer line = new StringBuffer();
		for (String s : javaCommand("127.0.0.1", "ADMIN", "ADMIN", "shell")) {
			line.append("'").append(s).append("' ");
		}
		line.append("; echo EXIT=$?; sleep 20");
		try {
			tmux(socket, "new-session", "-d", "-x", "150", "-y", "50", "-c", tempDir().getPath(), line.toString());
			waitScreen(socket, "IPMI>", 1);
			tmux(socket, "send-keys", "ipmi po", "Tab");
			waitScreen(socket, "IPMI>ipmi power", 1);
			tmux(socket, "send-keys", " stat", "Tab");
			waitScreen(socket, "IPMI>ipmi power status", 1);
			tmux(socket, "send-keys", "Enter");
			waitScreen(socket, "ACPI Power Status: ", 1);
			tmux(socket, "send-keys", "Up");
			waitScreen(socket, "IPMI>ipmi power status", 2);
			tmux(socket, "send-keys", "C-u", "ch 127.0.0.1 OPERATOR OPERATOR", "Enter");
			waitScreen(socket, "New Username : OPERATOR", 1);
			tmux(socket, "send-keys", "exit", "Enter");
			String screen = waitScreen(socket, "EXIT=", 1);
			assertTrue(screen, screen.contains("bye\nEXIT=0"));
		} finally {
			tmux(socket, "kill-server");
		}
	}

	static String tmux(String socket, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList("tmux", "-L", socket));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = p.getInputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			out.write(b, 0, n);
		}
		p.waitFor(5, TimeUnit.SECONDS);
		return out.toString();
	}

	/** waits until the screen shows text count times; gives the screen */
	static String waitScreen(String socket, String text, int count) throws Exception {
		String screen = "";
		for (int i = 0; i < 100; i++) {
			screen = tmux(socket, "capture-pane", "-p", "-J");
			if (screen.split(Pattern.quote(text), -1).length - 1 >= count) {
				return screen;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("\"" + text + "\" not shown " + count + " time(s):\n" + screen);
	}
}
