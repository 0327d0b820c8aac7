/*
 * Relays mouse presses and releases on the down button to the LCDButtons handlers, which broadcast
 * codes 3 and 103; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jDownButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jDownButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jDownButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jDownButton_mouseReleased(e);
    }
    
}
