/*
 * Implements the "sol" command of the text shell. execute dispatches on the first parameter to
 * start a serial-over-LAN console in the terminal, open a GUI console window, deactivate the SOL
 * payload, read or set the SOL bit rate, or set the key mapping flag. A terminal session runs in a
 * fixed order: SOLSessionController.startup connects, jcurses takes the terminal, the key map is
 * built, a SOLPacketSender is started on the shared Storage, and this object observes the network
 * interface to print incoming bytes. getInput then blocks and pushes each key into Storage until
 * F12 closes the session. The deactivate and bit rate subcommands each open their own session
 * through SessionControllerFactory on every call.
 */
package com.velvera.ipmi.text.plug;

import com.velvera.ipmi.ConfigAccessor;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIPayloadCommand;
import com.velvera.ipmi.IPMISOLCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SOLSessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.sol.SOLFrameForSuperBladeTool;
import com.velvera.ipmi.sol.SOLPacketSender;
import com.velvera.ipmi.sol.Storage;
import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import jcurses.system.InputChar;

public class SOLCommand extends CommandPlugIn implements Observer {
	/**
	 * Buffer that getInput writes keystrokes into; it is passed to the SOLPacketSender created in
	 * activateSOL and is recreated on each activation.
	 */
	Storage storage;
	SOLSessionController solSessionController;
	SOLPacketSender solPacketSender;
	/**
	 * Keys are decimal strings of jcurses key codes, for example "10" for Enter; values are the
	 * bytes passed to storage.puts in place of the raw code.
	 */
	HashMap javaKeyCodeToSOLKeyCode = new HashMap();
	/**
	 * Read from SOLPlugIn.properties at construction and changed by "sol key"; it only selects the
	 * branch in setKeyMapping, which runs at the next activation.
	 */
	boolean isLinux = false;
	SOLFrameForSuperBladeTool solFrame = null;

	public SOLCommand() {
		configSOLKeyMapping();
	}

	/**
	 * Clears and rebuilds the whole map; activateSOL calls it before setKeyMapping, so that
	 * method's entries replace these.
	 */
	private void setDefaultKeyMapping() {
		javaKeyCodeToSOLKeyCode.clear();
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_UP, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_DOWN, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_LEFT, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_RIGHT, new byte[] {});

		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F1, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F2, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F3, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F4, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F5, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F6, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F7, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F8, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F9, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F10, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F11, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F12, new byte[] {});

		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_IC, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_DC, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_HOME, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_END, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_NPAGE, new byte[] {});
		javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_PPAGE, new byte[] {});

		// enter and backspace key codes
		javaKeyCodeToSOLKeyCode.put("10", new byte[] {0x0d});
		javaKeyCodeToSOLKeyCode.put("263", new byte[] {0x08});
	}

	/**
	 * Overwrites the F1 to F4, insert, delete, home, end and page entries, with the branch chosen
	 * by isLinux; activateSOL calls it right after setDefaultKeyMapping.
	 */
	public void setKeyMapping() {

		if (isLinux) {
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F1, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F2, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F3, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F4, new byte[] {});

			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_IC, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_DC, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_HOME, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_END, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_PPAGE, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_NPAGE, new byte[] {});
		} else {
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F1, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F2, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F3, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_F4, new byte[] {});

			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_IC, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_DC, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_HOME, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_END, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_NPAGE, new byte[] {});
			javaKeyCodeToSOLKeyCode.put("" + InputChar.KEY_PPAGE, new byte[] {});
		}

	}

	private void configSOLKeyMapping() {

		// The file is looked up in the current directory; a null sol_key_linux value, or any value
		// other than "yes" (case ignored), leaves isLinux false.
		ConfigAccessor ca = new ConfigAccessor(".", "SOLPlugIn.properties");

		String isLinuxKey = ca.getProperty("sol_key_linux");

		if (isLinuxKey != null && isLinuxKey.equalsIgnoreCase("yes")) {
			isLinux = true;
		}

	}

	public String[] getSubCommandsForTabCompletion() {
		return new String[] { "activate", "deactivate", "window",
				"key", "bitrate" };
	}

	public void execute() {
		// With no subcommand, usage is printed; the matching below ignores case, and an unknown
		// word also falls back to usage.
		if (this.parameters == null || this.parameters.length == 0) {
			usage();
			return;
		}
		String para1 = this.parameters[0];

		if (para1.equalsIgnoreCase("activate")) {
			activateSOL();
		} else if (para1.equalsIgnoreCase("deactivate")) {
			deactivateSOL();
		} else if (para1.equalsIgnoreCase("bitrate")) {
			bitrate();
		} 
		
		else if (para1.equalsIgnoreCase("key")) {
			key();
		}
		else if(para1.equalsIgnoreCase("window"))
		{
			activateSOLWindow();
		}
		else {
			usage();
		}
	}

	public void usage() {
		MOut.printf("Available commands:\n");
		MOut.printf("", "sol activate", "Activate SOL (Press F12 to exit)");
		MOut.printf("", "sol deactivate", "Deactivate SOL");
		MOut.printf("", "sol window", "Open SOL window GUI and activate SOL");
		MOut.printf("", "sol key [linux|windows]", "Key mapping for linux or windows");
		MOut.printf("", "sol bitrate [9.6|19.2|38.4|57.6|115.2]",
				"Configure SOL bit rate");
	}
	
	
	private void activateSOLWindow()
	{
		// A headless JVM cannot create frames, so the command stops with a message instead of
		// throwing.
		boolean result = GraphicsEnvironment.isHeadless();
		if(result)
		{
			MOut.print("No graphic environment here !");
			return ;
		}
		
		try {
			solFrame = new SOLFrameForSuperBladeTool();
			solFrame.setIP(config.getIp());
			solFrame.setPassword(config.getPassword());
			solFrame.setUsername(config.getUserName());
			solFrame.removeToolBar();
			solFrame.startSOLNoThread();
			// The frame size is clamped to the screen before centring, so the location never goes
			// negative; for example, an 800x600 frame on a 1920x1080 screen is placed at (560,
			// 240).
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = solFrame.getSize();
			if (frameSize.height > screenSize.height)
				frameSize.height = screenSize.height;
			if (frameSize.width > screenSize.width)
				frameSize.width = screenSize.width;
			solFrame.setLocation((screenSize.width - frameSize.width) / 2,
					(screenSize.height - frameSize.height) / 2);
			solFrame.setVisible(true);
			MOut.println("SOL Window Started");
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	

	private void activateSOL() {
		// A fresh controller and buffer are made for each activation, so no state carries over
		// from an earlier session.
		solSessionController = new SOLSessionController();
		storage = new Storage();

		IPMINetworkInterface ipmiInterface = solSessionController.startup(config);
		if (solSessionController.isSOLActivated) {
			MOut.println("SOL start OK. Press F12 to exit");

			try {
				// Short pause before jcurses takes over the terminal; an interrupt is ignored.
				Thread.sleep(500);
			} catch (InterruptedException ex) {
			}
			jcurses.system.Toolkit.init();
			// The map is built here rather than in the constructor, so a "sol key" change made
			// earlier applies to this session.
			setDefaultKeyMapping();
			setKeyMapping();
			storage.reset();
			solPacketSender = new SOLPacketSender(storage, solSessionController);
			solPacketSender.start();
			// The session controller is registered before this object; getInput then blocks this
			// thread until F12 is pressed.
			ipmiInterface.addObserver(solSessionController);
			ipmiInterface.addObserver(this);
			clearScreen();
			getInput();

		} else {
			MOut.println("SOL start failed. Please try \"sol deactivate\" if SOL session was occupied");
			// A session is closed only when startup returned an interface.
			if (ipmiInterface != null) {				
				solSessionController.closeSession();
			}
		}
	}

	/**
	 * Called for each notification from the network interface; only byte[] payloads are printed,
	 * decoded with the platform default charset and without a newline.
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof byte[]) {
			byte[] screenData = (byte[]) (byte[]) arg;
			System.out.print(new String(screenData));
		}
	}

	public void getInput() {
		InputChar c;
		while (true) {

			// Blocks until jcurses delivers the next key.
			c = jcurses.system.Toolkit.readCharacter();

			// F12 ends the SOL session
			if (c.getCode() == InputChar.KEY_F12) {
				// F12 is tested before the map lookup, so it always ends the loop; jcurses is shut
				// down before the session is closed, and a 200 ms pause follows.
				if (solSessionController != null) {
					jcurses.system.Toolkit.shutdown();
					solSessionController.closeSession();
					try {
						Thread.sleep(200);
					} catch (InterruptedException ex) {
					}
				}
				return;
			}
			// Mapped keys send their byte array; other keys send the code narrowed to one byte, so
			// 'a' (97) becomes 0x61 and a code of 300 becomes 44.
			byte[] keycode = (byte[]) javaKeyCodeToSOLKeyCode.get("" + c.getCode());
			if (keycode != null) {
				storage.puts(keycode);

			} else {
				storage.put((byte) c.getCode());
			}
		}
	}

	/**
	 * Writes the ESC character (27) and then a line break to standard output.
	 */
	public void clearScreen() {
		System.out.print((char) 27);
		System.out.println("");

	}

	private void deactivateSOL() {
		// The factory binds the command to a new session; a null controller means no connection,
		// and only then is deactivateSOLPayload skipped.
		IPMIPayloadCommand ipmiPayloadCommand = new IPMIPayloadCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config,
				ipmiPayloadCommand);
		if (sessionController == null) {
			MOut.println("cannot establish connection !");
			return;
		}
		boolean result = ipmiPayloadCommand.deactivateSOLPayload();
		if (result) {
			MOut.println("Done");
		} else {
			MOut.println("Failed");
		}
	}

	private void bitrate() {

		// Without a rate argument the current volatile rate is shown; an unrecognised value such
		// as "4800" also only shows it and changes nothing.
		if (parameters.length == 1) {
			showSOLBitRate();
			return;
		}
		String para2 = parameters[1];

		// Matching is exact, so "9.60" is not recognised; the listed rates map in ascending order
		// to codes 0x06 through 0x0a.
		if (para2.equals("9.6")) {
			setSOLBitRate((byte) 0x06);
		} else if (para2.equals("19.2")) {
			setSOLBitRate((byte) 0x07);
		} else if (para2.equals("38.4")) {
			setSOLBitRate((byte) 0x08);
		} else if (para2.equals("57.6")) {
			setSOLBitRate((byte) 0x09);
		} else if (para2.equals("115.2")) {
			setSOLBitRate((byte) 0x0a);
		} else {
			showSOLBitRate();
		}
	}

	private void showSOLBitRate() {
		IPMISOLCommand ipmiSOLCommand = new IPMISOLCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config,
				ipmiSOLCommand);
		if (sessionController == null) {
			MOut.println("cannot establish connection !");
			return;
		}
		// Only the volatile setting is read; any code outside 0x06 to 0x0a prints "Unknown
		// bitrate".
		byte bitRate = ipmiSOLCommand.getSOLBitRateVolatile();

		switch (bitRate) {
		case 0x06:
			MOut.println("");
			break;
		case 0x07:
			MOut.println("");
			break;
		case 0x08:
			MOut.println("");
			break;
		case 0x09:
			MOut.println("");
			break;
		case 0x0a:
			MOut.println("");
			break;
		default:
			MOut.println("Unknown bitrate");
			break;
		}

	}

	private void key() {

		if (parameters.length == 1) {
			printKey();
			return;
		}
		String para2 = parameters[1];
		// An unrecognised argument leaves isLinux unchanged but still prints "Done"; the flag
		// takes effect through setKeyMapping at the next activation.
		if (para2.equalsIgnoreCase("linux")) {
			isLinux = true;
		} else if (para2.equalsIgnoreCase("windows")) {
			isLinux = false;
		}
		MOut.print("Done");
	}

	private void printKey() {
		if (isLinux) {
			MOut.println("linux");
		} else {
			MOut.println("windows");
		}
	}

	private void setSOLBitRate(byte bitRate) {
		IPMISOLCommand ipmiSOLCommand = new IPMISOLCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionController(config,
				ipmiSOLCommand);
		if (sessionController == null) {
			MOut.println("cannot establish connection !");
			return;
		}
		// Both writes are attempted even if the first fails; "Done" requires both the non-volatile
		// and the volatile setting to succeed.
		boolean b1 = ipmiSOLCommand.setSOLBitRateNonVolatile(bitRate);

		boolean b2 = ipmiSOLCommand.setSOLBitRateVolatile(bitRate);
		if (b1 && b2) {
			MOut.println("Done");
		} else {
			MOut.println("Failed");
		}

	}

	public String getAlternateValue() {
		return null;

	}

	public String getComment() {
		return "SOL Commands";

	}

	public String getName() {
		return "";

	}

	public String getValue() {
		return "";

	}

	public boolean isSupportCLIMode() {
		return true;

	}

	public boolean isSupportShellMode() {
		return true;

	}
}
