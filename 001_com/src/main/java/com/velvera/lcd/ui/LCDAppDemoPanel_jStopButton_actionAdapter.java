/*
 * Forwards action events from the stop button to the jStopButton handler of the LCDAppDemoPanel
 * given at construction.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDAppDemoPanel_jStopButton_actionAdapter implements ActionListener {
    private LCDAppDemoPanel adaptee;
    LCDAppDemoPanel_jStopButton_actionAdapter(LCDAppDemoPanel adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.jStopButton_actionPerformed(e);
    }
}
