/*
 * Offers On and Off under a Back Light title. actionPerformed turns the panel backlight on for
 * index 0 and off for index 1, and ignores any other index.
 */
package com.velvera.lcd.app;

import java.util.ArrayList;

/**
 *
 * Select LCD back Light function
 */
public class LCDBackLightApplet extends LCDUISelectionApplet {

    public LCDBackLightApplet() {
        ArrayList<String> data = new ArrayList<String>();
        data.add("On");
        data.add("Off");
        setData("Back Light:", data, 0);
    }

    @Override
    public void actionPerformed() {
        if (currentIndex == 0) {
            lcdPanel.setBackLight(true);
        } else if (currentIndex == 1) {
            lcdPanel.setBackLight(false);
        }
    }
}
