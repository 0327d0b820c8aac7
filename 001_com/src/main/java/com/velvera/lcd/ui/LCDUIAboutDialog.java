package com.velvera.lcd.ui;

import com.velvera.lcd.LCDGlobal;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * About box of the LCD UI: product, version and build.
 */
public class LCDUIAboutDialog extends JDialog {
	JPanel jTextPanel = new JPanel(new GridLayout(3, 1));
	JPanel jButtonPanel = new JPanel();
	JButton jOKButton = new JButton("OK");

	public LCDUIAboutDialog(Frame parent) {
		super(parent, "About " + LCDGlobal.LCD_TITLE);
		jTextPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		jTextPanel.add(new JLabel(LCDGlobal.LCD_TITLE));
		jTextPanel.add(new JLabel("Version " + LCDGlobal.VER + " (Build " + LCDGlobal.BUILD + ")"));
		jTextPanel.add(new JLabel("LCD Emulator " + LCDGlobal.EMU_VER + " (Build " + LCDGlobal.EMU_BUILD + ")"));
		jOKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		jButtonPanel.add(jOKButton);
		getContentPane().add(jTextPanel, BorderLayout.CENTER);
		getContentPane().add(jButtonPanel, BorderLayout.SOUTH);
		setResizable(false);
		pack();
	}
}
