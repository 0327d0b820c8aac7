package com.velvera.lcd;

/**
 * Small helpers shared by the LCD agents.
 */
public class LCDTool {

	/**
	 * Whether the JVM runs on Windows (the agents then call commands through CMD /C).
	 */
	public static boolean isWindowsOS() {
		String os = System.getProperty("os.name");
		return os != null && os.startsWith("Windows");
	}
}
