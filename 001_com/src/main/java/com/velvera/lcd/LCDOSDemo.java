package com.velvera.lcd;

import com.velvera.lcd.app.LCDDemoMessageApplet;

/**
 Topic:  
 LCD OS Demo
 - This demo show you how to use LCDOS

 Description:
 - Loads settings, but uses no hardware LCD type, no server,
   no initial screen and no splash screen
 - The first applet is a demo message applet
 */
public class LCDOSDemo extends LCDOS{
     @Override
    public void loadini() throws Exception{
        lcdSetting = new LCDSetting();
        lcdSetting.loadSetting();
        lcdSetting.lcdType = null;
        lcdSetting.isServerEnabled = false;
        lcdSetting.initialScreen = false;
        lcdSetting.splashScreen = false;
     }

    @Override
    public void loadFirstApplet(){
        firstLCDApplet = new LCDDemoMessageApplet();
        lcdAppletProcessor.putLCDAppletToQueue(firstLCDApplet);
    }
}
