/*
 * Forwards each action event to the SOLPanel's jResetButton_actionPerformed handler, so the panel
 * handles its button directly.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLPanel_jResetButton_actionAdapter implements ActionListener {
    private SOLPanel adaptee;

    SOLPanel_jResetButton_actionAdapter(SOLPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jResetButton_actionPerformed(e);
    }
}
