package com.velvera.lcd;

public class LCDDebug {
  public static boolean isDebug = false;
	// Display
	public static boolean isRefreshDebug = false;
	// Polling LCD Key
	public static boolean isPollingKeyDebug = false;
	// LCDNet proxy
	public static boolean isLCDNetProxyDebug = false;
	// LCDNet Server Stub Debug
	public static boolean isLCDNetStubDebug = false;
	// LCD Alert Debug
	public static boolean isLCDAlertDebug = false;
}
