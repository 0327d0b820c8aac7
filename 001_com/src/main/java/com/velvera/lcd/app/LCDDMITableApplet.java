/*
 * Shows DMI table entries for the type named in the first param, with both lines scrolling. The
 * list from DMITableAgent goes to the inherited pair display.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.app.dmi.DMITableAgent;

import java.util.ArrayList;

/**
 *
 * Shows the DMI table of the type given in the first parameter.
 */
public class LCDDMITableApplet extends LCDInfoPairApplet {

    @Override
    public void _start() {
        lcdPanel.setAlign(0, 1);
        lcdPanel.setAlign(1, 1);
        lcdPanel.setScroll(0, true);
        lcdPanel.setScroll(1, true);
        String type = params[0];
        if (type == null) {
            lcdPanel.setContent(1, "config error");
            return;
        }
        ArrayList l = DMITableAgent.getInstance().getDMITable(type);
        setContents(l);
        printContent();
    }
}
