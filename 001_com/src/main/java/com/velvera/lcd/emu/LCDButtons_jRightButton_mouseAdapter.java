/*
 * Relays mouse presses and releases on the right button to the LCDButtons handlers, which
 * broadcast codes 1 and 101; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jRightButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jRightButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jRightButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jRightButton_mouseReleased(e);
    }
    
}
