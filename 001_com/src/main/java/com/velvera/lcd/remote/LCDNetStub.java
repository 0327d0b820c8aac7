/*
 * Acts as an LCDDisplayer that, instead of driving hardware, encodes each display call with
 * ProtocolToProxy and broadcasts the text to every client held by its Server. Calls are ignored
 * until isEnabledLCDDislayer is set, which ExecutorForStub does on a proxy request. Button events
 * travel the other way, through handleKey to the registered listeners. startService must run
 * before any send, because sendToProxy and stopService use the server it creates.
 */
package com.velvera.lcd.remote;

import com.velvera.lcd.DisplayController;
import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;
import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDDisplayer;
import com.velvera.lcd.LCDException;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

/**
 * LCDNetStub is the real LCD handler for LCD Net Proxy. LCD Net Proxy will
 * display the same content in this LCDNetStub at real-time.
 */
public class LCDNetStub extends LCDDisplayer {

	/**
	 * Set from outside; ExecutorForStub calls its refreshTask when a proxy enables display.
	 */
	DisplayController displayController;

	int line;
	int chars;
	/**
	 * Sent back to a proxy unchanged when it requests the type.
	 */
	int lcdType;
	int maxConnection;
	int port;
    

	Server server;
	
	/**
	 * Gate checked by every output method and by handleKey; package-private so that
	 * ExecutorForStub can flip it.
	 */
	boolean isEnabledLCDDislayer = false;
	
	public LCDNetStub(int line, int chars, int lcdType, int port,
			int maxConnection) {
		this.line = line;
		this.chars = chars;
		this.lcdType = lcdType;
		this.port = port;
		this.maxConnection = maxConnection;
	}

	/**
	 * Start a remote LCD Net Proxy service. It allows Max Connection and server
	 * port.
	 * 
	 * @throws IOException
	 */
	public void startService() throws IOException
	{
		// The constructor only stores its parameters, so nothing listens for proxies until this
		// runs.
		server = new Server(maxConnection, this, port);
	}

	/**
	 * Stop the remote LCD Net Proxy service. This will disconnect all
	 * connecting LCD Net Proxy client.
	 */
	public void stopService()
	{
		// Both calls need a prior startService, since server stays null until then.
		server.removeService(port);
		server.endAllConnections();
	}

	/**
	 * Send the string message to remote LCD Net Proxy client.
	 * 
	 * @param command
	 */
	public void sendToProxy(String command)
	{
		// Writes the command plus a line separator to each connection and flushes at once, so the
		// client receives it without waiting for a buffer to fill; with no connections the message
		// simply goes nowhere.
		Server.Connection conn;
		Iterator iter = server.connections.iterator();
		while (iter.hasNext())
		{
			conn = (Server.Connection) iter.next();
			conn.out.println(command);
			conn.out.flush();
			if (LCDDebug.isLCDNetStubDebug)System.out.println("Stub send to [" + conn.client.getInetAddress().getHostName() + "]:"
					+ command);
		}
	    
	}

	// ---------------------------------------------
	// Implement LCDDisplayer
	// ---------------------------------------------
	public int getLineSize() {
		return line;
	}

	public int getCharsSize() {
		return chars;
	}

	public void setLineSize(int line) {
		this.line = line;
	}

	public void setCharsSize(int chars) {
		this.chars = chars;
	}

	public void init() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.init());
	}

	public void close() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		stopService();
		sendToProxy(ProtocolToProxy.close());
	}

	public void clear() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.clear());
	}

	public void home() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.home());
	}

	public void setBackLightOn() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setBackLightOn());
	}

	public void setBackLightOff() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setBackLightOff());
	}

	public void setCursorOff() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setCursorOff());
	}

	public void setCursorBlinking() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setCursorBlinking());
	}

	public void setCursorBlackSquareCursor() throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setCursorBlackSquareCursor());
	}

	public void setCursorLoc(int x, int y) throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.setCursorLoc(x, y));
	}

	public void putChar(int ch) throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.putChar(ch));
	}

	public byte getChar(int x, int y) throws LCDException {
		return 0;
	}

	public String getLine(int y) throws LCDException {
		return null;
	}

	public int getKeyButton(int timeout) throws LCDException {
		return 0;
	}

	public void print(String str) throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.print(str));
	}

	public void print(int x, int y, String str) throws LCDException {
		if (!isEnabledLCDDislayer ) return;
		sendToProxy(ProtocolToProxy.print(x, y, str));
	}

	/**
	 * Codes below 100 are reported as presses and codes of 100 or more as releases, e.g. 5 calls
	 * buttonPressed and 105 calls buttonReleased, with the raw index kept in the event;
	 * synchronized so that calls on this stub reach listeners one at a time.
	 */
	public synchronized void handleKey(int keyIndex) {
		if (!isEnabledLCDDislayer ) return;
		LCDButtonListener item;
		
		LCDButtonEvent keyEvent = new LCDButtonEvent(keyIndex);
		for (Iterator iter = getButtonListeners().iterator(); iter.hasNext();) {
			try {
				item = (LCDButtonListener) iter.next();
				if ( keyIndex < 100) { // is clicked
					item.buttonPressed(keyEvent);
				}
				else
				{ // is released
					item.buttonReleased(keyEvent);
				}
			} catch (ConcurrentModificationException ex) {
			}
		}
	}

	public int getLcdType() {
		return lcdType;
	}
	
	public DisplayController getDisplayController() {
		return displayController;
	}
	
	public void setLcdType(int lcdType) {
		this.lcdType = lcdType;
	}

	public void setDisplayController(DisplayController displayController) {
		this.displayController = displayController;
	}



}
