/*
 * Sends console output to a shared list of print streams, with System.out added first. A static
 * initializer reads "record" from a properties file in the working directory; when it is "on", a
 * timestamped log file is opened and added to the list. print, printf and println write to each
 * stream in turn but skip System.out while isPrintToScreen is false. Output can therefore be
 * silenced on screen while still being logged.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ConfigAccessor;

import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MOut {
	private MOut() {
	}

	private static final MOut instance = new MOut();

	// callers write MOut.G(this).println(...): the print methods are static, one shared output
	public static MOut G() {
		return instance;
	}

	/**
	 * The caller argument is ignored; every call returns the same instance.
	 */
	public static MOut G(Object caller) {
		return instance;
	}

	public static ArrayList<PrintStream> outputs = new ArrayList<PrintStream>();
	public static PrintStream recordOutStream = null;
	public static String recordFilename = null;
	public static boolean isPrintToScreen = true;
	public static boolean isRecord = false;
	static {
		outputs.add(System.out);
		ConfigAccessor ca = new ConfigAccessor(".", "SMCIPMITool.properties");
		String isRecord = ca.getProperty("record");
		if ("on".equalsIgnoreCase(isRecord)) {
			try {
				recordFilename = "SMCIPMITool-" + getDateTime() + ".log";
				recordOutStream = new PrintStream(MOut.recordFilename);
			}
			catch (FileNotFoundException ex) {
			}
			enableRecord();
		}
	}

	public static String getDateTime() {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd-HH_mm_ss");
		return f.format(c.getTime());

	}

	public static void enableRecord() {
		isRecord = true;
		// Calling this twice adds the stream twice, so each line is logged twice; disableRecord
		// removes only one occurrence per call.
		outputs.add(recordOutStream);
	}

	public static void disableRecord() {
		isRecord = false;
		outputs.remove(recordOutStream);
	}

	public static void addPrintStream(PrintStream ps) {
		outputs.add(ps);
	}

	public static void removePrintStream(PrintStream ps) {
		outputs.remove(ps);
	}

	public static void print(String x) {
		for (int i = 0; i < outputs.size(); i++) {
			PrintStream ps = (PrintStream) outputs.get(i);
			if (isPrintToScreen || ps != System.out)
				ps.print(x);
		}
	}

	public static void printf(String format, Object... args) {
		for (int i = 0; i < outputs.size(); i++) {
			PrintStream ps = (PrintStream) outputs.get(i);
			if (isPrintToScreen || ps != System.out)
				ps.printf(format, args);
		}
	}

	public static void println(String x) {
		for (int i = 0; i < outputs.size(); i++) {
			PrintStream ps = (PrintStream) outputs.get(i);
			if (isPrintToScreen || ps != System.out)
				ps.println(x);
		}
	}
}
