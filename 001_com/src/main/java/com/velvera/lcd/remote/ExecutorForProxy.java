/*
 * Decodes backtick-separated text commands, whose first field is an integer command code, and
 * replays each one as the matching call on the wrapped LCDDisplayer. execute reads the code with
 * helpGetCommand, then for commands that carry arguments pulls fields by position with
 * helpGetParam and converts numeric ones with Integer.parseInt before calling the displayer.
 */
package com.velvera.lcd.remote;

import com.velvera.lcd.LCDDisplayer;
import com.velvera.lcd.LCDException;

import java.util.StringTokenizer;

/**
 * <p>
 * Extract a parser to handle command from LCDNetStub.
 * <p>
 * Pure Commands
 * <p>
 * 0 LCDDisplayer(LCDEmulator).init()
 * <p>
 * 1 LCDDisplayer(LCDEmulator).close()
 * <p>
 * 2 LCDDisplayer(LCDEmulator).clear()
 * <p>
 * 3 LCDDisplayer(LCDEmulator).home()
 * <p>
 * 4 LCDDisplayer(LCDEmulator).setBackLightOn()
 * <p>
 * 5 LCDDisplayer(LCDEmulator).setBackLightOff()
 * <p>
 * 6 LCDDisplayer(LCDEmulator).setCursorOff()
 * <p>
 * 7 LCDDisplayer(LCDEmulator).setCursorBlinking()
 * <p>
 * 8 LCDDisplayer(LCDEmulator).setCursorBlackSquareCursor()
 * <p>
 * 9`x`y LCDDisplayer(LCDEmulator).setCursorLoc(x,y)
 * <p>
 * 10`c LCDDisplayer(LCDEmulator).putChar(c)
 * <p>
 * 11`str LCDDisplayer(LCDEmulator).print(str)
 * <p>
 * 12`x`y`str LCDDisplayer(LCDEmulator).print(x,y,str)
 */
public class ExecutorForProxy {

	/**
	 * Receives every call that execute dispatches.
	 */
	LCDDisplayer lcdDisplayer;

	public ExecutorForProxy(LCDDisplayer lcdDisplayer) {
		this.lcdDisplayer = lcdDisplayer;
	}

	/**
	 * A protocol whose leading field is not an integer is dropped silently, and a code with no
	 * matching case does nothing; argument fields are 1-based positions after the code, so
	 * "12`3`1`Hi" prints "Hi" at x=3, y=1.
	 */
	public void execute(String protocol) throws LCDException {
		int command = 0;
		int x, y;
		String str;

		try {
			command = helpGetCommand(protocol);
		} catch (NumberFormatException ex) {
			return;
		}

		switch (command) {
		case ProtocolToProxy.CMD_INIT:
			lcdDisplayer.init();
			break;
		case ProtocolToProxy.CMD_CLOSE:
			lcdDisplayer.close();
			break;
		case ProtocolToProxy.CMD_CLEAR:
			lcdDisplayer.clear();
			break;
		case ProtocolToProxy.CMD_HOME:
			lcdDisplayer.home();
			break;
		case ProtocolToProxy.CMD_SET_BACKLIGHT_ON:
			lcdDisplayer.setBackLightOn();
			break;
		case ProtocolToProxy.CMD_SET_BACKLIGHT_OFF:
			lcdDisplayer.setBackLightOff();
			break;
		case ProtocolToProxy.CMD_SET_CURSOR_OFF:
			lcdDisplayer.setCursorOff();
			break;
		case ProtocolToProxy.CMD_SET_CURSOR_BLINKING:
			lcdDisplayer.setCursorBlinking();
			break;
		case ProtocolToProxy.CMD_SET_CURSOR_BLACKSQUARE_CURSOR:
			lcdDisplayer.setCursorBlackSquareCursor();
			break;
		case ProtocolToProxy.CMD_SET_CURSOR_LOC:
			x = Integer.parseInt(helpGetParam(1, protocol));
			y = Integer.parseInt(helpGetParam(2, protocol));
			lcdDisplayer.setCursorLoc(x, y);
			break;
		// The character travels as its integer code, so "10`65" passes 65 to putChar.
		case ProtocolToProxy.CMD_PUT_CHAR:
			x = Integer.parseInt(helpGetParam(1, protocol));
			lcdDisplayer.putChar(x);
			break;
		case ProtocolToProxy.CMD_PRINT:
			str = helpGetParam(1, protocol);
			lcdDisplayer.print(str);
			break;
		case ProtocolToProxy.CMD_PRINT_XY:
			x = Integer.parseInt(helpGetParam(1, protocol));
			y = Integer.parseInt(helpGetParam(2, protocol));
			String msg = helpGetParam(3, protocol);
			lcdDisplayer.print(x, y, msg);
			break;

		}
	}

	/**
	 * Returns the text before the first backtick parsed as an int, or the whole string when there
	 * is no backtick, e.g. "9`2`1" gives 9 and "3" gives 3; a non-numeric head throws
	 * NumberFormatException.
	 */
	public int helpGetCommand(String command) throws NumberFormatException {
		int index = command.indexOf("`");
		if (index == -1) {
			return Integer.parseInt(command);
		} else {
			String str = command.substring(0, index);
			return Integer.parseInt(str);
		}
	}

	/**
	 * Skips the command code, splits the rest on backticks and returns the index-th token
	 * (1-based), or null when there are fewer tokens; StringTokenizer merges adjacent backticks,
	 * so empty fields are not counted.
	 */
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
	 * Prints 123, then 456, 789 and null, since the sample holds only two parameters; the null
	 * displayer is never touched because only the parsing helpers run.
	 */
	public static void main(String args[]) {
		ExecutorForProxy f = new ExecutorForProxy(null);

		String command = "123`456`789";
		System.out.println("cmd = " + f.helpGetCommand(command));

		System.out.println("param 1 = " + f.helpGetParam(1, command));
		System.out.println("param 2 = " + f.helpGetParam(2, command));
		System.out.println("param 3 = " + f.helpGetParam(3, command));

	}

}
