/*
 * Forwards each action event to the SOLPanel's jutf8CheckBox_actionPerformed handler, so the panel
 * handles its checkbox directly.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLPanel_jutf8CheckBox_actionAdapter implements ActionListener {
    private SOLPanel adaptee;

    SOLPanel_jutf8CheckBox_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jutf8CheckBox_actionPerformed(e);
    }
}
