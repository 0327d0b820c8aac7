/*
 * Reports the operating system's bitness. On Linux it runs /bin/uname -m and returns 64 or 32, or
 * 0 on an IOException. On Windows it runs bit.exe through CMD /C and returns the number on its
 * first output line, or 0 when the run fails or the line is not a number.
 */
package com.velvera.lcd.app.sigar;

import com.velvera.lcd.LCDTool;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class OSBit {
	public static int getDataModel() {
		if (LCDTool.isWindowsOS()) {
			return getWindowsDataModel();
		}
		return getLinuxDataModel();
	}

	public static int getLinuxDataModel() {
		String[] com = null;
		com = new String[2];
		com[0] = "/bin/uname";
		com[1] = "-m";

		String s = null;
		try {
			Process process = Runtime.getRuntime().exec(com);
			process.getOutputStream().close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));

			s = reader.readLine();
			s = s.trim();

		} catch (IOException ex) {
			ex.printStackTrace();
			return 0;
		}

		int value = 0;
		// Any machine name containing "64" counts as 64-bit: "x86_64" gives 64, while "i686" gives
		// 32.
		if (s.indexOf("64") != -1) {

			value = 64;
		} else {
			value = 32;
		}

		return value;
	}

	public static int getWindowsDataModel() {
		String[] com = null;
		com = new String[3];

		com[0] = "CMD";
		com[1] = "/C";
		com[2] = "";

		com[2] = "bit.exe";

		String s = null;
		try {
			Process process = Runtime.getRuntime().exec(com);
			process.getOutputStream().close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(process
					.getInputStream()));

			// no output leaves s null, which parses to the 0 fallback below
			if ((s = reader.readLine()) != null) {
				s = s.trim();
			}

		} catch (IOException ex) {

			return 0;
		}

		int value = 0;
		try {
			// A line that is not a plain integer, such as "64-bit", also throws here and leaves
			// value at 0.
			value = Integer.parseInt(s);
		} catch (java.lang.NumberFormatException ex) {

		}

		return value;
	}

	public static void main(String args[]) {
		int value = OSBit.getDataModel();
		System.out.println("OS bit =" + value);
	}
}
