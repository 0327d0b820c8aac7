/*
 * Forwards action events from the run button to the jRunButton handler of the LCDAppDemoPanel
 * given at construction.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDAppDemoPanel_jRunButton_actionAdapter implements ActionListener {
    private LCDAppDemoPanel adaptee;
    LCDAppDemoPanel_jRunButton_actionAdapter(LCDAppDemoPanel adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.jRunButton_actionPerformed(e);
    }
}
