package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonEvent;

/**
 *
 * An applet that monitors in the background and, on alert, interrupts the
 * current applet of the processor. Any button press closes it.
 */
public abstract class LCDAlertApplet extends LCDApplet {

    LCDAppletProcessor lcdAppletProcessor;

    public void setLCDAppletProcessor(LCDAppletProcessor lcdAppletProcessor) {
        this.lcdAppletProcessor = lcdAppletProcessor;
    }

    public abstract void startMonitor();

    public abstract void stopMonitor();

    @Override
    public void _exit() {
    }

    @Override
    public void _start() {
    }

    public void alert() {
        lcdAppletProcessor.interruptApp(this);
    }

    @Override
    public void buttonPressed(LCDButtonEvent e) {
        exit();
    }
}
