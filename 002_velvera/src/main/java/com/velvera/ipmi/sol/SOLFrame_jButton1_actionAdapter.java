/*
 * Forwards each action event to the SOLFrame's jButton1_actionPerformed handler, so the frame can
 * handle the button itself.
 */
package com.velvera.ipmi.sol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SOLFrame_jButton1_actionAdapter implements ActionListener {
    private SOLFrame adaptee;

    SOLFrame_jButton1_actionAdapter(SOLFrame adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
