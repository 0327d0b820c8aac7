/*
 * Relays mouse presses and releases on the left button to the LCDButtons handlers, which broadcast
 * codes 2 and 102; other mouse events do nothing.
 */
package com.velvera.lcd.emu;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LCDButtons_jLeftButton_mouseAdapter extends MouseAdapter
{
    private LCDButtons adaptee;

    LCDButtons_jLeftButton_mouseAdapter(LCDButtons adaptee)
    {
        this.adaptee = adaptee;
    }

    public void mousePressed(MouseEvent e)
    {
        adaptee.jLeftButton_mousePressed(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        adaptee.jLeftButton_mouseReleased(e);
    }
    
}
