/*
 * Handles requests arriving from a proxy connection: execute reads the leading integer code, then
 * either replies through the Server.LCDNet link, stores message lines through INIManager, toggles
 * the stub's enabled flag, or forwards a key code to LCDNetStub.handleKey. Parsing follows the
 * same backtick-separated layout as ExecutorForProxy.
 */
package com.velvera.lcd.remote;

import com.velvera.lcd.INIManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Cope with the request from proxy. Return informtion to proxy.
 */
public class ExecutorForStub {

	/**
	 * The stub whose type, enabled flag and key handling the requests act on; lcdNet is the link
	 * that replies go back through.
	 */
	LCDNetStub lcdNetStub;
	Server.LCDNet lcdNet;

	public ExecutorForStub(LCDNetStub lcdNetStub, Server.LCDNet lcdNet) {
		this.lcdNetStub = lcdNetStub;
		this.lcdNet = lcdNet;
	}

	public void sendToProxy(String message) {
		lcdNet.send(message);
	}

	public void execute(String protocol) {
		int command = 0;

		try {
			command = helpGetCommand(protocol);
		} catch (NumberFormatException ex) {
			return;
		}

		switch (command) {
		// Request authentication
		case ProtocolToStub.REQ_AUTHENTICATION:
			sendToProxy("" + "Auth OK:TODO");
			break;
			
		case ProtocolToStub.REQ_TYPE:
			sendToProxy("" + lcdNetStub.getLcdType());
			break;
			
		case ProtocolToStub.REQ_KEEP_SESSION:
			sendToProxy("" + "KEEP Session OK:TODO");
			break;
			
		// Every field after the code becomes one message line; with no fields helpGetParamArray
		// returns null and nothing is stored.
		case ProtocolToStub.REQ_DISPLAY_MESSAGE:
			String[] msgs = helpGetParamArray(protocol);
			if ( msgs != null )
			{
				try {
					INIManager.getInstance().setCustomRemoteMessage(msgs);
				} catch (IOException ex1) {
				}
			}
			break;

		case ProtocolToStub.REQ_LCD_DISPLAY_ENABLE:
			// The flag is set before the refresh because every LCDNetStub drawing method returns
			// early while it is false, so the refreshed content would otherwise never reach the
			// proxy.
			lcdNetStub.isEnabledLCDDislayer = true;
			lcdNetStub.getDisplayController().refreshTask(); // display LCD image
																// data
			break;
			
		case ProtocolToStub.REQ_LCD_DISPLAY_DISABLE:
			lcdNetStub.isEnabledLCDDislayer = false;
			break;
			
		case ProtocolToStub.REQ_LCD_DISPLAY_KEYBOARD:
			// Unlike the command code, a missing or non-numeric key field is not caught here, and
			// the NumberFormatException leaves execute.
			int keyCode = Integer.parseInt(helpGetParam(1, protocol));
			lcdNetStub.handleKey(keyCode);
			break;
		}
	}

	public int helpGetCommand(String command) throws NumberFormatException {
		int index = command.indexOf("`");
		if (index == -1) {
			return Integer.parseInt(command);
		} else {
			String str = command.substring(0, index);
			return Integer.parseInt(str);
		}
	}

	public String helpGetParam(int index, String command) {
		int start = command.indexOf("`");
		String params = command.substring(start + 1, command.length());
		StringTokenizer st = new StringTokenizer(params, "`");
		String s = null;
		for (int i = 0; i < index; i++) {
			if (st.hasMoreTokens()) {
				s = st.nextToken();
			} else {
				return null;
			}
		}
		return s;
	}

	/**
	 * Collects every token after the code, e.g. "101`a`b" gives {"a","b"}; returns null rather
	 * than an empty array when there are no tokens.
	 */
	public String[] helpGetParamArray(String command) {
		String[] returnArray = null;
		ArrayList temp = new ArrayList();
		int start = command.indexOf("`");
		String params = command.substring(start + 1, command.length());
		StringTokenizer st = new StringTokenizer(params, "`");
		String s = null;
		while (st.hasMoreTokens()) {
			s = st.nextToken();
			temp.add(s);
		}
	
		if (temp.size() > 0) {
			returnArray = new String[temp.size()];
			for (int i = 0; i < temp.size(); i++) {
				returnArray[i] = (String) temp.get(i);
			}
		}
		return returnArray;
	}

	/**
	 * Prints four lines, keeping inner spaces such as in "line1  123 " because only backticks
	 * delimit fields.
	 */
	public static void main(String args[]) {
		ExecutorForStub e = new ExecutorForStub(null, null);

		String[] a = e.helpGetParamArray("101`line1  123 `line2 abc`line3`line4");
		for (int i=0; i< a.length; i++ )
			System.out.println(a[i]);
		
		
	}

}
