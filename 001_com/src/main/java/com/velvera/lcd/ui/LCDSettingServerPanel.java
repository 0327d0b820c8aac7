/*
 * Shows and edits the remote-connection server settings kept by INIManager: an enable flag, a port
 * and a connection limit, plus this host's address. load copies the stored values and the local IP
 * into the widgets. write parses the two text fields and stores all three values, and the Apply
 * and Reload buttons call these through their adapters. Failures are reported in dialogs parented
 * to LCDMainUI's instance rather than thrown.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.INIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.InetAddress;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LCDSettingServerPanel extends JPanel {
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JButton jReloadButton = new JButton();
    JButton jUpdateButton = new JButton();
    JCheckBox jEnableCheckBox = new JCheckBox();
    JLabel jLabel1 = new JLabel();
    JTextField jPortTextField = new JTextField();
    JLabel jLabel2 = new JLabel();
    JTextField jMaxConnTextField = new JTextField();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jIPLabel = new JLabel();

    /**
     * An exception from jbInit skips myInit and is only printed. Load failures are handled inside
     * myInit.
     */
    public LCDSettingServerPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Any IOException from load, including an UnknownHostException from the address lookup, shows
     * one generic load-error dialog. Fields load had already filled keep their new values.
     */
    public void myInit() {
        try {
            load();
        } catch (IOException ex) {
          JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Load LCD server setting conf error");
        }

    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("Server Setting");
        setLayout(borderLayout1);
        jPanel2.setLayout(borderLayout2);
        jReloadButton.setText("Reload");
        jReloadButton.addActionListener(new
            LCDSettingServerPanel_jReloadButton_actionAdapter(this));
        jUpdateButton.setText("Apply");
        jUpdateButton.addActionListener(new
            LCDSettingServerPanel_jUpdateButton_actionAdapter(this));
        setBorder(titledBorder1);
        jPanel1.setBorder(null);
        // With a null layout every child needs explicit bounds. The components below keep their
        // fixed pixel positions and do not resize with the panel.
        jPanel1.setLayout(null);
        jEnableCheckBox.setToolTipText(
            "Enable (On/Off Server for remote connections)");
        jEnableCheckBox.setActionCommand("Enable (requires restart LCD)");
        jEnableCheckBox.setText(
            "Enable (On/Off Server for remote connections)");
        jEnableCheckBox.setBounds(new Rectangle(12, 4, 421, 23));
        jLabel1.setText("Port :");
        jLabel1.setBounds(new Rectangle(15, 39, 138, 15));
        jPortTextField.setToolTipText("");
        jPortTextField.setBounds(new Rectangle(162, 36, 64, 20));
        jLabel2.setText("Max Connection :");
        jLabel2.setBounds(new Rectangle(15, 70, 139, 15));
        jMaxConnTextField.setBounds(new Rectangle(162, 70, 64, 20));
        jLabel3.setToolTipText(
            "*. Please remember open port of remote clients");
        jLabel3.setText("*. Please remember open port of remote clients");
        jLabel3.setBounds(new Rectangle(15, 108, 457, 15));
        jLabel4.setText("Host IP: ");
        jLabel4.setBounds(new Rectangle(15, 142, 63, 15));
        jIPLabel.setForeground(Color.blue);
        jIPLabel.setBounds(new Rectangle(73, 142, 212, 15));
        add(jPanel1, BorderLayout.CENTER);
        jPanel1.add(jEnableCheckBox, null);
        jPanel1.add(jLabel1, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        jPanel1.add(jLabel4, null);
        jPanel1.add(jIPLabel, null);
        jPanel1.add(jPortTextField, null);
        jPanel1.add(jMaxConnTextField, null);
        add(jPanel2, java.awt.BorderLayout.SOUTH);
        jPanel2.add(jPanel3, java.awt.BorderLayout.EAST);
        jPanel3.add(jUpdateButton, null);
        jPanel3.add(jReloadButton, null);
    }

    /**
     * Fills the widgets in the order enabled flag, port, connection limit, host IP, so a failure
     * in a later step leaves the earlier widgets already updated.
     */
    public void load() throws IOException {
        boolean value = INIManager.getInstance().isServerEnabled();
        if (value) {
            jEnableCheckBox.setSelected(true);
        } else {
            jEnableCheckBox.setSelected(false);
        }

        int port = INIManager.getInstance().getServerPort();
        jPortTextField.setText( "" + port );

        int maxConn = INIManager.getInstance().getServerMaxConnection();
        jMaxConnTextField.setText("" + maxConn);

        // host local info.
        java.net.InetAddress local = InetAddress.getLocalHost();
        jIPLabel.setText(local.getHostAddress());
    }

    /**
     * A non-numeric field shows a dialog but keeps its default of 0, and all three values are
     * still stored: typing "abc" as the port saves port 0. No range check is made, so "-5" or
     * "70000" is stored as typed.
     */
    public void write() throws IOException {
        int port = 0;
        try {
            port = Integer.parseInt(jPortTextField.getText());
        } catch (NumberFormatException ex1) {
            JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Invalid port number");
        }

        int maxConn = 0;
        try {
            maxConn = Integer.parseInt(jMaxConnTextField.getText());
        } catch (NumberFormatException ex1) {
            JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Invalid number");
        }

        boolean isEnableServer = jEnableCheckBox.isSelected();
        INIManager.getInstance().setServerEnabled(isEnableServer);
        INIManager.getInstance().setServerPort(port);
        INIManager.getInstance().setServerMaxConnection(maxConn);

    }

    /**
     * Only an IOException from the stores reaches the write-error dialog, because parse errors
     * were already reported inside write.
     */
    public void jUpdateButton_actionPerformed(ActionEvent e) {
        try {
            write();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Write conf error");
        }
    }

    /**
     * Overwrites any unsaved edits in the three fields and the check box with the stored values.
     */
    public void jReloadButton_actionPerformed(ActionEvent e) {
        try {
            load();
        } catch (IOException ex) {
          JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Load LCD server setting conf error");
        }
    }
}
