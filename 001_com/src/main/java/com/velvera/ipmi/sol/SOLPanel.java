package com.velvera.ipmi.sol;

import com.velvera.ipmi.IPMIChassisCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SOLSessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The serial over LAN console: the login info of the BMC, a tool bar (start/stop SOL, power on/off,
 * reset, UTF-8) and the VT100 screen that shows what the host's serial port sends; keys typed on the
 * screen go back to the host.
 */
public class SOLPanel extends JPanel {
	Storage storage = new Storage();
	VT100 vt100 = new VT100(storage);
	SOLSessionController solSessionController;
	SOLPacketSender solPacketSender;
	IPMINetworkInterface ipmiNetworkInterface;

	BorderLayout borderLayout1 = new BorderLayout();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jNorthPanel = new JPanel();
	JPanel jLoginPanel = new JPanel();
	JLabel jIPLabel = new JLabel();
	JTextField jIPTextField = new JTextField(12);
	JLabel jUsernameLabel = new JLabel();
	JTextField jUsernameTextField = new JTextField(8);
	JLabel jPasswordLabel = new JLabel();
	JPasswordField jPasswordField = new JPasswordField(8);
	JToolBar jToolBar1 = new JToolBar();
	JButton jStartButton = new JButton();
	JButton jStopButton = new JButton();
	JButton jPowerOnButton = new JButton();
	JButton jOffButton = new JButton();
	JButton jResetButton = new JButton();
	JCheckBox jutf8CheckBox = new JCheckBox();
	JToggleButton jToggleButton1 = new JToggleButton();
	JLabel jStatusLabel = new JLabel();

	public SOLPanel() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jNorthPanel.setLayout(borderLayout2);
		jLoginPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		jIPLabel.setText("IP");
		jUsernameLabel.setText("Username");
		jPasswordLabel.setText("Password");
		jToolBar1.setFloatable(false);
		jStartButton.setText("Start");
		jStartButton.setToolTipText("Activate SOL");
		jStartButton.addActionListener(new SOLPanel_jButton1_actionAdapter(this));
		jStopButton.setText("Stop");
		jStopButton.setToolTipText("Deactivate SOL");
		jStopButton.setEnabled(false);
		jStopButton.addActionListener(new SOLPanel_jStopButton_actionAdapter(this));
		jPowerOnButton.setText("Power On");
		jPowerOnButton.addActionListener(new SOLPanel_jPowerOnButton_actionAdapter(this));
		jOffButton.setText("Power Off");
		jOffButton.addActionListener(new SOLPanel_jOffButton_actionAdapter(this));
		jResetButton.setText("Reset");
		jResetButton.addActionListener(new SOLPanel_jResetButton_actionAdapter(this));
		jutf8CheckBox.setText("UTF-8");
		jutf8CheckBox.addActionListener(new SOLPanel_jutf8CheckBox_actionAdapter(this));
		jToggleButton1.setText("Login Info");
		jToggleButton1.setSelected(true);
		jToggleButton1.addActionListener(new SOLPanel_jToggleButton1_actionAdapter(this));
		jStatusLabel.setText(" ");

		jLoginPanel.add(jIPLabel);
		jLoginPanel.add(jIPTextField);
		jLoginPanel.add(jUsernameLabel);
		jLoginPanel.add(jUsernameTextField);
		jLoginPanel.add(jPasswordLabel);
		jLoginPanel.add(jPasswordField);
		jToolBar1.add(jStartButton);
		jToolBar1.add(jStopButton);
		jToolBar1.addSeparator();
		jToolBar1.add(jPowerOnButton);
		jToolBar1.add(jOffButton);
		jToolBar1.add(jResetButton);
		jToolBar1.addSeparator();
		jToolBar1.add(jutf8CheckBox);
		jToolBar1.add(jToggleButton1);
		jNorthPanel.add(jToolBar1, BorderLayout.NORTH);
		jNorthPanel.add(jLoginPanel, BorderLayout.CENTER);
		this.add(jNorthPanel, BorderLayout.NORTH);
		// the screen holds MaxRow x MaxCol characters of the console's font
		FontMetrics fm = vt100.Console.getFontMetrics(vt100.Console.getFont());
		Dimension screenSize = new Dimension(fm.charWidth('W') * (vt100.MaxCol + 1) + 5,
				fm.getHeight() * vt100.MaxRow + 5);
		vt100.Console.setPreferredSize(screenSize);
		vt100.Console.setMinimumSize(screenSize);
		this.add(vt100.Console, BorderLayout.CENTER);
		this.add(jStatusLabel, BorderLayout.SOUTH);
	}

	public void setIP(String ip) {
		jIPTextField.setText(ip);
	}

	public void setUsername(String username) {
		jUsernameTextField.setText(username);
	}

	public void setPassword(String password) {
		jPasswordField.setText(password);
	}

	public void hideLoginInfo() {
		jLoginPanel.setVisible(false);
		jToggleButton1.setSelected(false);
	}

	public void removeToolBar() {
		jNorthPanel.remove(jToolBar1);
		revalidate();
	}

	public VT100 getVT100() {
		return vt100;
	}

	public boolean isSOLActivated() {
		return solSessionController != null && solSessionController.isSOLActivated;
	}

	IPMIInterfaceConfig getConfig() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(jIPTextField.getText().trim());
		config.setUserName(jUsernameTextField.getText());
		config.setPassword(new String(jPasswordField.getPassword()));
		return config;
	}

	/**
	 * Activates SOL on the BMC of the login info, in the calling thread: from then on the screen shows
	 * what the host sends and typed keys go to the host.
	 * @return true if SOL is activated
	 */
	public synchronized boolean startSOL() {
		if (isSOLActivated()) {
			return true;
		}
		IPMIInterfaceConfig config = getConfig();
		if (config.getIp().length() == 0) {
			showStatus("No IP");
			return false;
		}
		showStatus("Connecting to " + config.getIp() + " ...");
		SOLSessionController sol = new SOLSessionController();
		IPMINetworkInterface networkInterface = sol.startup(config);
		if (!sol.isSOLActivated) {
			if (networkInterface == null) {
				showStatus("Can't login to " + config.getIp());
				return false;
			}
			sol.closeSession();
			showStatus("SOL activation failed on " + config.getIp()
					+ " (SOL occupied or not supported?)");
			return false;
		}
		solSessionController = sol;
		ipmiNetworkInterface = networkInterface;
		storage.reset();
		solPacketSender = new SOLPacketSender(storage, solSessionController);
		solPacketSender.start();
		ipmiNetworkInterface.addObserver(solSessionController);
		ipmiNetworkInterface.addObserver(vt100);
		showStatus("SOL activated on " + config.getIp());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jStartButton.setEnabled(false);
				jStopButton.setEnabled(true);
				vt100.Console.requestFocus();
			}
		});
		return true;
	}

	/** Deactivates SOL and closes its session. */
	public synchronized void stopSOL() {
		if (solSessionController == null) {
			return;
		}
		if (solPacketSender != null) {
			solPacketSender.stopSending();
			solPacketSender = null;
		}
		String status = "SOL deactivated";
		try {
			ipmiNetworkInterface.deleteObserver(vt100);
			ipmiNetworkInterface.deleteObserver(solSessionController);
			solSessionController.closeSession();
		} catch (RuntimeException ex) {
			status = "SOL deactivation failed: " + ex;
		}
		solSessionController = null;
		ipmiNetworkInterface = null;
		showStatus(status);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jStartButton.setEnabled(true);
				jStopButton.setEnabled(false);
			}
		});
	}

	void showStatus(final String status) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jStatusLabel.setText(status);
			}
		});
	}

	/* power control through its own session: the SOL session only listens to SOL packets */
	boolean chassisControl(String name, int action) {
		IPMIChassisCommand ipmiChassisCommand = new IPMIChassisCommand(null);
		IPMIInterfaceConfig config = getConfig();
		ISessionController sessionController = SessionControllerFactory.createSessionController(config,
				ipmiChassisCommand);
		if (sessionController == null) {
			showStatus(name + ": can't connect to " + config.getIp());
			return false;
		}
		boolean result;
		try {
			switch (action) {
			case 1:
				result = ipmiChassisCommand.powerUp();
				break;
			case 0:
				result = ipmiChassisCommand.powerDown();
				break;
			default:
				result = ipmiChassisCommand.reset();
				break;
			}
		} finally {
			sessionController.closeSession();
		}
		showStatus(name + (result ? ": done" : ": failed"));
		return result;
	}

	void runInBackground(Runnable r) {
		Thread t = new Thread(r, "SOLPanel");
		t.setDaemon(true);
		t.start();
	}

	public void jStartButton_actionPerformed(ActionEvent e) {
		runInBackground(new Runnable() {
			public void run() {
				startSOL();
			}
		});
	}

	public void jStopButton_actionPerformed(ActionEvent e) {
		runInBackground(new Runnable() {
			public void run() {
				stopSOL();
			}
		});
	}

	public void jPowerOnButton_actionPerformed(ActionEvent e) {
		runInBackground(new Runnable() {
			public void run() {
				chassisControl("Power on", 1);
			}
		});
	}

	public void jOffButton_actionPerformed(ActionEvent e) {
		runInBackground(new Runnable() {
			public void run() {
				chassisControl("Power off", 0);
			}
		});
	}

	public void jResetButton_actionPerformed(ActionEvent e) {
		runInBackground(new Runnable() {
			public void run() {
				chassisControl("Reset", 3);
			}
		});
	}

	public void jutf8CheckBox_actionPerformed(ActionEvent e) {
		vt100.setEnableUTF8(jutf8CheckBox.isSelected());
	}

	public void jToggleButton1_actionPerformed(ActionEvent e) {
		jLoginPanel.setVisible(jToggleButton1.isSelected());
		revalidate();
	}
}
