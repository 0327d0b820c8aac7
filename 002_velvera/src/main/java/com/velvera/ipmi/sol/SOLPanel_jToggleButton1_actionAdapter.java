/*
 * Forwards each action event to the SOLPanel's jToggleButton1_actionPerformed handler, so the
 * panel handles its button directly.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLPanel_jToggleButton1_actionAdapter implements ActionListener {
    private SOLPanel adaptee;

    SOLPanel_jToggleButton1_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jToggleButton1_actionPerformed(e);
    }
}
