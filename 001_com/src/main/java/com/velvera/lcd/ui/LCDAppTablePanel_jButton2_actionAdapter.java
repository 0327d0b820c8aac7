/*
 * Forwards clicks on LCDAppTablePanel's Refresh button to jButton2_actionPerformed, which reloads
 * the table from the INI file and selects the first row.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDAppTablePanel_jButton2_actionAdapter implements java.awt.event.ActionListener {
	private LCDAppTablePanel adaptee;

	LCDAppTablePanel_jButton2_actionAdapter(LCDAppTablePanel adaptee) {
		this.adaptee = adaptee;
	}
	public void actionPerformed(ActionEvent e) {
		adaptee.jButton2_actionPerformed(e);
	}
}
