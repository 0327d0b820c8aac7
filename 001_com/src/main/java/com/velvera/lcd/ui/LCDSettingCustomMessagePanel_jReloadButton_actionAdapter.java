/*
 * Forwards each ActionEvent it receives, unchanged, to jReloadButton_actionPerformed on the
 * LCDSettingCustomMessagePanel given to its constructor, its only target.
 */
package com.velvera.lcd.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LCDSettingCustomMessagePanel_jReloadButton_actionAdapter implements ActionListener {
    private LCDSettingCustomMessagePanel adaptee;
    LCDSettingCustomMessagePanel_jReloadButton_actionAdapter(
        LCDSettingCustomMessagePanel adaptee) {
      this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
      adaptee.jReloadButton_actionPerformed(e);
    }
 }
