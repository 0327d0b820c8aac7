/*
 * Builds the main window content: a toolbar that starts, stops, pauses and restarts the LCDOS held
 * by the LCDOSManager singleton and opens its emulator views, an About button, and two tabs
 * holding an LCDAppMainPanel and an LCDSettingMainPanel. The panel registers itself as a state
 * listener on that LCDOS, and lcdOSstateChanged enables or disables the control buttons. The click
 * handlers only send commands; restart is the exception and also disables the controls itself.
 * State codes 0, 1 and 2 are compared directly throughout.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.LCDOS;
import com.velvera.lcd.LCDOSManager;
import com.velvera.lcd.LCDOSStateEvent;
import com.velvera.lcd.LCDOSStateListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LCDMainPanel extends JPanel implements LCDOSStateListener {	
	public ImageIcon lcdStartIcon = new ImageIcon(getClass().getResource("/images/LCDStart.gif"));
	public ImageIcon lcdStopIcon = new ImageIcon(getClass().getResource("/images/LCDStop.gif"));
	public ImageIcon lcdPauseIcon = new ImageIcon(getClass().getResource("/images/LCDPause.gif"));
	public ImageIcon lcdRestartIcon = new ImageIcon(getClass().getResource("/images/LCDRestart.gif"));
	public ImageIcon lcdIcon = new ImageIcon(getClass().getResource("/images/LCD.gif"));
	public ImageIcon lcdEmulatorIcon = new ImageIcon(getClass().getResource("/images/Device.gif"));
	public ImageIcon lcdAboutIcon = new ImageIcon(getClass().getResource("/images/About.gif"));
	
	/**
	 * Created in myInit and placed into their tabs only in postInit, after jbInit has given the
	 * tab panels their layouts.
	 */
	LCDAppMainPanel lcdAppMainPanel;
	LCDSettingMainPanel lcdSettingMainPanel;

	BorderLayout borderLayout1 = new BorderLayout();
	JTabbedPane jTabbedPane1 = new JTabbedPane();
	JPanel jLCDFunctionsPanel = new JPanel();
	JPanel jRemoteLCDPanel = new JPanel();
	JPanel jLCDEmulatorPanel = new JPanel();
	JPanel jPanel1 = new JPanel();
	JPanel jSettingPanel = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JToolBar jToolBar1 = new JToolBar();
	JButton jRestartButton = new JButton();
	JButton jPauseButton = new JButton();
	JButton jStopButton = new JButton();
	JButton jStartButton = new JButton();
	BorderLayout borderLayout4 = new BorderLayout();
	TitledBorder titledBorder1 = new TitledBorder("");
	JButton jLCDButton = new JButton();
	JButton jFullEmulatorButton = new JButton();
	JPanel jPanel4 = new JPanel();
	JButton jButton1 = new JButton();
	JToolBar jToolBar2 = new JToolBar();
	BorderLayout borderLayout5 = new BorderLayout();
	BorderLayout borderLayout6 = new BorderLayout();

	/**
	 * The order matters: the child panels must exist before postInit adds them, and listener
	 * registration comes last so state events reach a fully built toolbar. Any exception is only
	 * printed.
	 */
	public LCDMainPanel() {
		try {
			myInit();
			jbInit();
			postInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public void myInit() {
		lcdAppMainPanel = new LCDAppMainPanel();
		// Pause and Restart start hidden; state events change only whether they are enabled, never
		// whether they are visible.
		jPauseButton.setVisible(false);
		jRestartButton.setVisible(false);
		lcdSettingMainPanel = new LCDSettingMainPanel();
		
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jLCDFunctionsPanel.setLayout(borderLayout2);
		jPanel2.setLayout(borderLayout3);
		
		jRestartButton.setToolTipText("Restart LCD");
		jRestartButton.setIcon(lcdRestartIcon);
		jRestartButton.setText("Restart");
		jRestartButton.addActionListener(new LCDMainPanel_jRestartButton_actionAdapter(this));
		jPauseButton.setToolTipText("Pause LCD");
		jPauseButton.setIcon(lcdPauseIcon);
		jPauseButton.setText("Pause");
		jPauseButton.addActionListener(new LCDMainPanel_jPauseButton_actionAdapter(this));
		jStopButton.setToolTipText("Stop LCD");
		jStopButton.setIcon(lcdStopIcon);
		jStopButton.setText("Stop");
		jStopButton.addActionListener(new LCDMainPanel_jStopButton_actionAdapter(this));
		jToolBar1.setFloatable(false);
		jStartButton.setToolTipText("Start LCD");
		jStartButton.setHorizontalTextPosition(SwingConstants.RIGHT);
		jStartButton.setIcon(lcdStartIcon);
		jStartButton.setText("Start");
		jStartButton.addActionListener(new LCDMainPanel_jStartButton_actionAdapter(this));
		jPanel3.setLayout(borderLayout4);
		jLCDButton.setForeground(Color.gray);
		jLCDButton.setBorder(BorderFactory.createLineBorder(Color.black));
		jLCDButton.setIcon(lcdIcon);
		jLCDButton.addActionListener(new LCDMainPanel_jLCDButton_actionAdapter(this));

		jFullEmulatorButton.setIcon(lcdEmulatorIcon);
		jFullEmulatorButton.setText("LCD Emulator");
		jFullEmulatorButton.addActionListener(new LCDMainPanel_jFullEmulatorButton_actionAdapter(this));
		jButton1.setIcon(lcdAboutIcon);
		jButton1.addActionListener(new LCDMainPanel_jButton1_actionAdapter(this));
		jToolBar2.setFloatable(false);
		jPanel4.setLayout(borderLayout5);
		jSettingPanel.setLayout(borderLayout6);
		
		this.add(jTabbedPane1, BorderLayout.CENTER);
		jTabbedPane1.add(jLCDFunctionsPanel, "LCD functions");
		jTabbedPane1.add(jSettingPanel, "Setting");
		this.add(jPanel2, BorderLayout.NORTH);
		jToolBar1.add(jLCDButton);
		jToolBar1.add(jStartButton);
		jToolBar1.add(jStopButton);
		jToolBar1.addSeparator();
		jToolBar1.add(jFullEmulatorButton);
		jToolBar1.add(jPauseButton);
		jToolBar1.add(jRestartButton);
		jPanel2.add(jPanel3, BorderLayout.WEST);
		jPanel3.add(jToolBar1, BorderLayout.CENTER);
		jPanel2.add(jPanel4, BorderLayout.EAST);
		jToolBar2.add(jButton1);
		jPanel4.add(jToolBar2, BorderLayout.CENTER);
	}

	public void postInit() {
		jLCDFunctionsPanel.add(lcdAppMainPanel, BorderLayout.CENTER);
		jSettingPanel.add(lcdSettingMainPanel, BorderLayout.CENTER);
		LCDOSManager.getInstance().lcdOS.addStateListener(this);
		// Asks the LCDOS to update its state listeners right after this panel joins them, so the
		// buttons can reflect the current state without waiting for the next change.
		LCDOSManager.getInstance().lcdOS.updateStateListeners();
	}

	/**
	 * A failed start is dropped, and this handler leaves the buttons as they are.
	 */
	public void jStartButton_actionPerformed(ActionEvent e) {
		try {
			LCDOSManager.getInstance().lcdOS.startOS();
		} catch (Exception ex) {
		}
	}

	public void jStopButton_actionPerformed(ActionEvent e) {		
		LCDOSManager.getInstance().lcdOS.stopOS();
	}

	/**
	 * Chooses by the current state code: 1 suspends, and any other code resumes. The button label
	 * is set here from the branch taken, not from state events.
	 */
	public void jPauseButton_actionPerformed(ActionEvent e) {
		LCDOS lcdOS = LCDOSManager.getInstance().lcdOS;
		
		if (lcdOS.getCurrentLCDOSState() == 1) {
			LCDOSManager.getInstance().lcdOS.suspendOS();
			jPauseButton.setText("Resume");
		}
		else {
			LCDOSManager.getInstance().lcdOS.resumeOS();
			jPauseButton.setText("Pause");
		}
	}

	/**
	 * In state 1 this restarts, in state 0 it starts, and in any other state it does nothing.
	 */
	public void jRestartButton_actionPerformed(ActionEvent e) {
		LCDOS lcdOS = LCDOSManager.getInstance().lcdOS; 
		if (lcdOS.getCurrentLCDOSState() == 1) {
			// All four controls are disabled before the restart so none can be clicked during it;
			// only a later call to lcdOSstateChanged enables them again.
			jRestartButton.setEnabled(false);
			jPauseButton.setEnabled(false);
			jStopButton.setEnabled(false);
			jStartButton.setEnabled(false);
			LCDOSManager.getInstance().lcdOS.restartOS();
		}
		else if (lcdOS.getCurrentLCDOSState() == 0) {
			try {
				LCDOSManager.getInstance().lcdOS.startOS();
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Maps each state code to a set of enabled buttons. State 0 allows Start and Restart and hides
	 * both emulators; state 1 allows everything except Start; state 2 allows only Pause. Any other
	 * code leaves the buttons unchanged.
	 */
	public void lcdOSstateChanged(LCDOSStateEvent e) {
		int state = e.getEvent();
		switch (state) {
		case 0:
			jRestartButton.setEnabled(true);
			jPauseButton.setEnabled(false);
			jStopButton.setEnabled(false);
			jStartButton.setEnabled(true);	
			jLCDButton.setEnabled(false);
			jFullEmulatorButton.setEnabled(false);
			LCDOSManager.getInstance().lcdOS.hideEmulator();
			LCDOSManager.getInstance().lcdOS.hideFullEmulator();
			break;
		case 1:
			jRestartButton.setEnabled(true);
			jPauseButton.setEnabled(true);
			jStopButton.setEnabled(true);
			jStartButton.setEnabled(false);
			jLCDButton.setEnabled(true);
			jFullEmulatorButton.setEnabled(true);
			break;
		// The LCD and emulator buttons stay as the previous state left them.
		case 2: 
			jRestartButton.setEnabled(false);
			jPauseButton.setEnabled(true);
			jStopButton.setEnabled(false);
			jStartButton.setEnabled(false);
			break;
		default:
			break;
		}
	}

	public void jLCDButton_actionPerformed(ActionEvent e) {
		LCDOSManager.getInstance().lcdOS.showEmulator();
	}

	public void jFullEmulatorButton_actionPerformed(ActionEvent e) {
		LCDOSManager.getInstance().lcdOS.showFullEmulator();
	}

	/**
	 * Centers the About dialog over this panel: x = (panel width − dialog width) / 2 + panel x,
	 * and y the same way. Example: a panel 800 wide at x 100 and a dialog 300 wide give x = 250 +
	 * 100 = 350.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		LCDUIAboutDialog dlg = new LCDUIAboutDialog(null);
        Dimension dlgSize = dlg.getPreferredSize();
        Dimension frmSize = getSize();
        Point loc = getLocation();
        dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
        dlg.setModal(true);
        dlg.pack();
        // The dialog is modal, so this call returns only after the dialog is closed.
        dlg.setVisible(true);
	}
}
