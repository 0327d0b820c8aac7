/*
 * Builds and launches the application's main window, a frame created once and then reused, holding
 * an LCDMainPanel and a system tray entry. main first takes a single-instance lock and may read an
 * ini path from the first argument. On Windows it loads settings and, for one LCD type, runs an
 * external initializer with a countdown window before the frame is created. The constructor runs
 * jbInit before myInit, so layout, icon and look-and-feel are set before the panel is added.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.LCDGlobal;
import com.velvera.lcd.LCDSetting;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/****************************************************************************
 * LCDMainUI.java
 * 
 * This implement Main UI , it have many components.
 ****************************************************************************/

public class LCDMainUI extends JFrame {
	BorderLayout borderLayout1 = new BorderLayout();
	ImageIcon lcdLogo = new ImageIcon(getClass().getResource(
			"/images/RedBall.gif"));

	LCDMainPanel lcdMainPanel;
	LCDSystemTray lcdSystemTray;

	static LCDMainUI instance = null;

	/**
	 * The frame is built on the first call, and later calls return that same frame.
	 */
	public static LCDMainUI getInstance() {
		if (instance == null)
			instance = new LCDMainUI();
		return instance;
	}

	public LCDMainPanel getLCDMainPanel() {
		return lcdMainPanel;
	}

	/**
	 * Exceptions from either init step are printed and swallowed, so the frame still exists
	 * afterwards, possibly without its panel.
	 */
	private LCDMainUI() {
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		setIconImage(lcdLogo.getImage());
		setLookAndFeel();
	}

	public void myInit() {
		lcdMainPanel = new LCDMainPanel();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(lcdMainPanel);
		// The content pane takes the panel's preferred size, so pack sizes the frame around it.
		getContentPane().setPreferredSize(lcdMainPanel.getPreferredSize());

		lcdSystemTray = new LCDSystemTray();
		lcdSystemTray.installLCDSystemTray();
	}

	private void setLookAndFeel() {
		try {
			// If this look-and-feel cannot be loaded, the error is ignored and the title font
			// below is still set.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
		}
		UIManager.put("InternalFrame.titleFont", new Font("Serif", Font.BOLD,
				12));
	}

	/**
	 * The frame size is clamped to the screen so the offsets never go negative. For example,
	 * 1000x650 on a 1920x1080 screen gives the location (460, 215).
	 */
	public void center() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		if (frameSize.height > screenSize.height)
			frameSize.height = screenSize.height;
		if (frameSize.width > screenSize.width)
			frameSize.width = screenSize.width;
		setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
	}

	public static void main(String[] args) {
		try {
			// If the lock is already held, a dialog appears and the process exits with status 1.
			// If the lock attempt throws, startup continues.
			if (!AppLock.setLock("MY_SMC_LCD_LOCK_KEY")) {
				JOptionPane.showMessageDialog(null, "SMC LCD has started already!");
				System.exit(1);
			}
		} catch (Exception ex) {
			// Do nothing
		}

		// Optional ini file path from the command line
		if (args.length >= 1)
			LCDGlobal.iniFile = args[0];

		String osName = System.getProperty("os.name");
		if (osName != null && osName.startsWith("Windows")) {
			try {
				LCDSetting.getInstance().loadSetting();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if ("com.velvera.lcd.SMCLCD2x16".equals(LCDSetting.getInstance().lcdType))
				callInitLCD_exe();
		}

		LCDMainUI mainUI = LCDMainUI.getInstance();
		mainUI.setPreferredSize(new Dimension(1000, 650));
		mainUI.pack();
		mainUI.setLocation(10, 10);
		mainUI.center();
		if (LCDSetting.getInstance().minimizeAtStart)
			mainUI.setState(JFrame.ICONIFIED);
		mainUI.setVisible(true);
		mainUI.setTitle("SMC LCD V1.5.9 (Build 140318) - Super Micro Computer, Inc.");
	}

	public static void callInitLCD_exe() {
		final String msg = "Initial LCD ...";
		final SWindow sWindow = new SWindow(null, msg, "", "");

		// A relative path resolves against the working directory. If the file is missing, the
		// method returns at once with no window and no wait.
		File file = new File("InitLCD.exe");
		if (!file.exists())
			return;

		try {
			Runtime.getRuntime().exec("InitLCD.exe");
		} catch (IOException e) {
			// Do nothing
		}

		// Show a countdown window while the LCD initializes
		Thread t = new Thread()
		{
			public void run()
			{
				sWindow.setVisible(true);
				// Ten steps of 2 s each count down from 9 to 0, about 20 s in all.
				for (int i = 9; i >= 0; i--) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						// Do nothing
					}
					sWindow.setMessage(msg + "(" + i + ")", "", "");
				}
				sWindow.setVisible(false);
			}
		};
		t.start();
		
		try {
			// Blocks the caller for 20 s, about as long as the countdown, so the main frame is
			// created only after it.
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			// Do nothing
		}
	}
}
