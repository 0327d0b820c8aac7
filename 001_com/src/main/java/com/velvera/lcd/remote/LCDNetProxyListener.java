/*
 * Callbacks that report the LCD address, port and connection state changes.
 */
package com.velvera.lcd.remote;

public interface LCDNetProxyListener {

	public void setLCDIP(String ip);
	
	public void setLCDPort(int port);
	
	public void connected();
	
	public void disconnected();
	
}
