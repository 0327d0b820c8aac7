/*
 * Shows custom message lines two at a time. _start sets alignment 1 and scrolling on both panel
 * lines, then load pairs up the strings from loadMessage and passes the pairs to the inherited
 * pair display. A subclass changes the message source by overriding loadMessage.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.INIManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * This class shows the custom messages as pairs of lines.
 *
 */
public class LCDCustomMessageApplet extends LCDInfoPairApplet {

    @Override
    public void _start() {
        lcdPanel.setAlign(0, 1);
        lcdPanel.setAlign(1, 1);
        lcdPanel.setScroll(0, true);
        lcdPanel.setScroll(1, true);

        try {
            load();
            printContent();
        } catch (IOException ex) {
            // A load failure is only printed, and the panel keeps its earlier content.
            ex.printStackTrace();
        }
    }

    public void load() throws IOException {
        ArrayList l = new ArrayList();
        String[] messages = loadMessage();
        // Null or empty input still gives one pair, "(NONE)" over a blank line, so there is always
        // something to show.
        if (messages == null || messages.length == 0) {
            InfoPair pair = new InfoPair("(NONE)", "");
            l.add(pair);
            setContents(l);
            return;
        }
        // With an odd count, the last pair gets a blank second line. For example, three messages
        // give [m0, m1] and [m2, ""].
        for (int i = 0; i < messages.length; i += 2) {
            InfoPair pair;
            if (messages.length > i + 1) {
                pair = new InfoPair(messages[i], messages[i + 1]);
            } else {
                pair = new InfoPair(messages[i], "");
            }
            l.add(pair);
        }
        setContents(l);
    }

    public String[] loadMessage() throws IOException {
        String[] messages = INIManager.getInstance().getCustomMessage();
        return messages;
    }
}
