package com.velvera.ipmi.sol;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The SOL window: the SOL console panel and a Close button. Closing the window deactivates SOL.
 */
public class SOLFrame extends JFrame {
	BorderLayout borderLayout1 = new BorderLayout();
	SOLPanel solPanel = new SOLPanel();
	JPanel jButtonPanel = new JPanel();
	JButton jButton1 = new JButton();

	public SOLFrame() {
		try {
			jbInit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		getContentPane().setLayout(borderLayout1);
		setTitle("SOL");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		jButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		jButton1.setText("Close");
		jButton1.addActionListener(new SOLFrame_jButton1_actionAdapter(this));
		jButtonPanel.add(jButton1);
		getContentPane().add(solPanel, BorderLayout.CENTER);
		getContentPane().add(jButtonPanel, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter() {
			public void windowClosed(WindowEvent e) {
				closeSOL();
			}
		});
		pack();
	}

	public SOLPanel getSOLPanel() {
		return solPanel;
	}

	public void setIP(String ip) {
		solPanel.setIP(ip);
		setTitle("SOL - " + ip);
	}

	public void setUsername(String username) {
		solPanel.setUsername(username);
	}

	public void setPassword(String password) {
		solPanel.setPassword(password);
	}

	public void hideLoginInfo() {
		solPanel.hideLoginInfo();
	}

	/**
	 * Activates SOL with the login info set, in the calling thread.
	 * @return true if SOL is activated
	 */
	public boolean startSOL() {
		return solPanel.startSOL();
	}

	/* deactivates SOL in the background, so that closing the window does not wait for the BMC */
	void closeSOL() {
		if (!solPanel.isSOLActivated()) {
			return;
		}
		Thread t = new Thread("SOLFrame close") {
			public void run() {
				solPanel.stopSOL();
			}
		};
		t.start();
	}

	public void jButton1_actionPerformed(ActionEvent e) {
		dispose();
	}
}
