/*
 * Stacks the settings screens, with LCDSettingConfigPanel and LCDSettingServerPanel side by side
 * in the center and LCDSettingCustomMessagePanel along the bottom. Each child panel is created as
 * a field initializer, and loads its settings, before the constructor body runs.
 */
package com.velvera.lcd.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class LCDSettingMainPanel extends JPanel {
    // ui components.
    LCDSettingCustomMessagePanel customMessagePanel = new LCDSettingCustomMessagePanel();
    LCDSettingConfigPanel configPanel = new LCDSettingConfigPanel();
    LCDSettingServerPanel serverPanel = new LCDSettingServerPanel();


    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    GridLayout gridLayout1 = new GridLayout();

    public LCDSettingMainPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs after jbInit, so the children go into containers whose layouts are already set. The
     * config panel is added first, so it sits left of the server panel.
     */
    public void myInit() {
        jPanel1.add(configPanel);
        jPanel1.add(serverPanel);
        jPanel4.add(customMessagePanel);
    }

    private void jbInit() throws Exception {
        setLayout(borderLayout1);
        jPanel4.setLayout(borderLayout2);
        jPanel1.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        add(jPanel1, BorderLayout.CENTER);
        add(jPanel4, java.awt.BorderLayout.SOUTH);
    }
}
