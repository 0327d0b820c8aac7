/*
 * Forwards each action event to the SOLPanel's jPowerOnButton_actionPerformed handler, so the
 * panel handles its button directly.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLPanel_jPowerOnButton_actionAdapter implements ActionListener {
    private SOLPanel adaptee;

    SOLPanel_jPowerOnButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}
