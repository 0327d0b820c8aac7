/*
 * ListSelectionListener that calls jtableValueChanged on the held LCDAppTablePanel for every
 * selection event, including adjusting ones, and ignores the event details.
 */
package com.velvera.lcd.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class MyListSelectionListener implements ListSelectionListener {
	LCDAppTablePanel lcdAppTablePanel ;

	public MyListSelectionListener(LCDAppTablePanel lcdAppTablePanel) {
		this.lcdAppTablePanel = lcdAppTablePanel;
	}

	public void valueChanged(ListSelectionEvent e) {
		lcdAppTablePanel.jtableValueChanged();
	}
}
