package com.velvera.ipmi;

/** Switches for debug output. */
public class Debug {

	/** Logs each step of the blade system queries (BladeSystemEntity, MicroBladeEntity). */
	public static boolean bladeSystemGetDataDebug = false;
}
