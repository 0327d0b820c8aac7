/*
 * Abstract display type that extends LCDDisplayer with image, indexed LED and colour operations
 * for subclasses to implement.
 */
package com.velvera.lcd;

import java.awt.Color;

public abstract class OLEDDisplayer extends LCDDisplayer {
    
    public abstract void setImage(String imageDir);
    public abstract void ledOn(int index);
    public abstract void ledOff(int index);
    public abstract void setForeground(Color newColor);
    public abstract void setBackground(Color newColor);
}
