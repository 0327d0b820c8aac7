package com.velvera.ipmi;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Time-stamped log lines on the console. */
public class LogUtil {

	/** @return the current date and time, e.g. "2024/01/31 13:05:09". */
	public static String getSystemDateTime() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** Prints the message with the current time in front. */
	public static void printLog(String message) {
		System.out.println("[" + getSystemDateTime() + "] " + message);
	}
}
