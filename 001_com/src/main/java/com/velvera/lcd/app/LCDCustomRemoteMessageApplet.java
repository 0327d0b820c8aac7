/*
 * Uses the same pair display as the custom message applet, but reads its lines from INIManager's
 * remote custom messages.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.INIManager;

import java.io.IOException;

/**
 *
 * Show Customer Assign REMOTE Message
 */
public class LCDCustomRemoteMessageApplet extends LCDCustomMessageApplet {

    @Override
    public String[] loadMessage() throws IOException {
        String[] messages = INIManager.getInstance().getCustomRemoteMessage();
        return messages;
    }
}
