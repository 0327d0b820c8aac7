/*
 * Forwards each ActionEvent it receives, unchanged, to jRemoteMessageRadioButton_actionPerformed
 * on the LCDSettingConfigPanel given to its constructor, which is its only target.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingConfigPanel_jRemoteMessageRadioButton_actionAdapter implements ActionListener {
    private LCDSettingConfigPanel adaptee;
    LCDSettingConfigPanel_jRemoteMessageRadioButton_actionAdapter(
        LCDSettingConfigPanel adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jRemoteMessageRadioButton_actionPerformed(e);
    }
 }
