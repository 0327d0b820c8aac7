package com.velvera.ipmi.sol;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * The SOL console program: opens the SOL window, centred on the screen; SOL starts with its
 * Start button (or the caller's solFrame.startSOL()).
 */
public class SOLApp {
	boolean packFrame = false;
	public SOLFrame solFrame;

	public SOLApp() {
		solFrame = new SOLFrame();
		if (packFrame) {
			solFrame.pack();
		} else {
			solFrame.validate();
		}

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = solFrame.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		solFrame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		solFrame.setVisible(true);
	}

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				new SOLApp();
			}
		});
	}
}
