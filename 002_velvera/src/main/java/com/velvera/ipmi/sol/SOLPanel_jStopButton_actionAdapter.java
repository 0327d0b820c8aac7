/*
 * Forwards each action event to the SOLPanel's jStopButton_actionPerformed handler, so the panel
 * handles its button directly.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLPanel_jStopButton_actionAdapter implements ActionListener {
    private SOLPanel adaptee;

    SOLPanel_jStopButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jStopButton_actionPerformed(e);
    }
}
