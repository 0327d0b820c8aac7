/*
 * Relays mouse presses and releases on the up button to the LCDButtons handlers, which broadcast
 * codes 0 and 100; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jUpButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jUpButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jUpButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jUpButton_mouseReleased(e);
    }
}
