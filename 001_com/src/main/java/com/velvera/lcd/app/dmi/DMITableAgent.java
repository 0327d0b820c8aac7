/*
 * Runs dmidecode for one DMI type and turns each kept line into a label/value pair for the
 * display. Standard output is read first and standard error second, with one line counter shared
 * by both loops. The first two lines, blank lines and lines containing "Handle" are dropped. An
 * IOException appends a single error pair after whatever was already collected.
 */
package com.velvera.lcd.app.dmi;

import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDTool;
import com.velvera.lcd.app.InfoPair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/***
 * Reads a DMI table of the given type through dmidecode.
 */
public class DMITableAgent {
	/**
	 * Created eagerly; the private constructor leaves this as the only instance.
	 */
	public static final DMITableAgent	instance	= new DMITableAgent();

	public static DMITableAgent getInstance() {
		return instance;
	}

	private DMITableAgent() {
	}

	public ArrayList getDMITable(String type) {
		ArrayList list = new ArrayList();

		try {
			String[] com = null;
			if (LCDTool.isWindowsOS()) {
				// On Windows the whole command runs through CMD /C as one string, with type joined
				// into it.
				com = new String[3];

				com[0] = "CMD";
				com[1] = "/C";
				com[2] = "";

				com[2] = "dmidecode --type " + type;
			} else {
				com = new String[3];

				com[0] = "/usr/sbin/dmidecode";
				com[1] = "--type";
				com[2] = type;
			}
			Process process = Runtime.getRuntime().exec(com);
			// Nothing is written to the process, so its input stream is closed at once.
			process.getOutputStream().close();
			String s = null;

			BufferedReader reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));
			int count = 0;

			while ((s = reader.readLine()) != null) {
				if (LCDDebug.isDebug) {
					System.out.println(s);
				}

				s = s.trim();
				count++;

				if (count < 3) {
					continue;// skip first two line
				}

				if (s.length() == 0) {
					continue;// skip empty line
				}

				if (s.indexOf("Handle") != -1) {
					continue; // skip Handle information
				}
				InfoPair p = createPair(s);
				list.add(p);
			}

			reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
			while ((s = reader.readLine()) != null) {

				s = s.trim();
				count++;

				// count keeps rising from the stdout loop, so this skip only applies when stdout
				// gave fewer than three lines. For example, after two stdout lines the first error
				// line is count 3 and is skipped.
				if (count < 4) {
					continue;// line counter carries on from the output stream
				}

				if (s.length() == 0) {
					continue;// skip empty line
				}

				if (s.indexOf("Handle") != -1) {
					continue; // skip Handle information
				}
				InfoPair p = createPair(s);
				list.add(p);
			}

		} catch (IOException e) {
			e.printStackTrace();
			InfoPair p = createPair("Error:Execute dmidecode failed   ");
			list.add(p);
		}
		return list;
	}

	/**
	 * Splits at the first colon and keeps the colon plus a space in the label, so "Size: 4096 MB"
	 * gives ("Size: ", " 4096 MB"). A line without a colon gets two trailing spaces and "--" as
	 * its value.
	 */
	private InfoPair createPair(String s) {
		int c = s.indexOf(":");
		InfoPair p;
		if (c == -1) {

			p = new InfoPair(s + "  ", "--");

		} else {
			p = new InfoPair(s.substring(0, c + 1) + " ", s.substring(c + 1, s.length()));
		}
		return p;
	}

	public static void main(String args[]) {
		DMITableAgent.getInstance().getDMITable("memory");
	}
}
