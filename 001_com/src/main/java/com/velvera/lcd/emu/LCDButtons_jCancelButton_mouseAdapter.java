/*
 * Relays mouse presses and releases on the cancel button to the LCDButtons handlers, which
 * broadcast codes 5 and 105; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jCancelButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jCancelButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jCancelButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jCancelButton_mouseReleased(e);
    }
}
