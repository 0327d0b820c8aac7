/*
 * Forwards action events from the real-time LCD display checkbox to the handler method of the
 * LCDAppDemoPanel given at construction.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDAppDemoPanel_jRealTimeLCDDisplayCheckBox_actionAdapter implements ActionListener {
    private LCDAppDemoPanel adaptee;
    LCDAppDemoPanel_jRealTimeLCDDisplayCheckBox_actionAdapter(LCDAppDemoPanel adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.jRealTimeLCDDisplayCheckBox_actionPerformed(e);
    }
}
