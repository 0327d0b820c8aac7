/*
 * Relays mouse presses and releases on the enter button to the LCDButtons handlers, which
 * broadcast codes 4 and 104; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jEnterButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jEnterButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jEnterButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jEnterButton_mouseReleased(e);
    }
}
