/*
 * Starts and controls a character-LCD runtime. startOS reads settings, builds a panel fed by a
 * hardware displayer, an optional emulator and an optional network stub, then starts the applet
 * processor, queues the startup applets, loads alerts and attaches the screen saver. Call order
 * matters: startHardware reads lcdSetting from loadini, createAppletProcessor needs lcdPanel, and
 * the alert and screen saver managers need the processor. currentLCDOSState moves between stop,
 * running and suspend, and startOS, stopOS, suspendOS and resumeOS each push the new state to the
 * registered listeners. Subclasses override loadini and loadFirstApplet to change the settings and
 * the first applet.
 */
package com.velvera.lcd;

import com.velvera.lcd.app.LCDAlertManager;
import com.velvera.lcd.app.LCDApplet;
import com.velvera.lcd.app.LCDAppletProcessor;
import com.velvera.lcd.app.LCDInitialScreenApplet;
import com.velvera.lcd.app.LCDMenuApplet;
import com.velvera.lcd.app.LCDNothingApplet;
import com.velvera.lcd.app.LCDSplashApplet;
import com.velvera.lcd.emu.LCDEmulator;
import com.velvera.lcd.emu.LCDEmulatorFactory;
import com.velvera.lcd.remote.LCDNetStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 Init LCD parameter and all resources
 - Read settings
 - Create display, emulator
 - Setup External Alert
 - Create applet processor
 */
public class LCDOS  {
    /**
     * State codes kept in currentLCDOSState and carried to listeners inside LCDOSStateEvent.
     */
    public static final int OS_STATE_STOP = 0;
    public static final int OS_STATE_RUNNING = 1;
    public static final int OS_STATE_SUSPEND = 2;

    

    /**
     * Set by loadini; startHardware and startOS read its fields, so loadini must run first.
     */
    LCDSetting lcdSetting;
    LCDPanel lcdPanel;
    LCDDisplayer lcdDisplayer;

    
    /**
     * Stays null when lcdEmu is null, and is set to null before creation so that a failed attempt
     * leaves it null.
     */
    LCDEmulator lcdEmulator;

    LCDApplet firstLCDApplet;
    LCDAppletProcessor lcdAppletProcessor;
    LCDAlertManager lcdAlertManager;
   
    LCDScreenSaverManager lcdScreenSaverManager;
    LCDNetStub lcdNetStub;

    /**
     * Raw list; notifyStateListeners casts each element to LCDOSStateListener.
     */
    ArrayList stateListeners = new ArrayList();

    /**
     * Starts as stopped, so a stopOS call made before startOS returns at once.
     */
    int currentLCDOSState = OS_STATE_STOP;

    /**
     * Uses the shared LCDSetting instance, while LCDOSDemo builds its own.
     */
    public void loadini() throws Exception  {
        lcdSetting = LCDSetting.getInstance();
        lcdSetting.loadSetting();
    }

    /**
     * Attaches up to three displayers in this order: hardware, emulator, network stub. The first
     * one added also fixes the LCDModel's line and character counts inside
     * LCDPanel.addLCDDisplayer.
     */
    public void startHardware(){
        lcdPanel = new LCDPanel();

        // A creation failure is only logged; lcdDisplayer stays null and the panel runs on the
        // emulator or the stub alone.
        try {
            lcdDisplayer = SMCLCDFactory.createLCDbyClassname(lcdSetting.lcdType);
            if(lcdDisplayer !=null){
                lcdPanel.addLCDDisplayer(lcdDisplayer);
            }
        } catch (ClassNotFoundException ex) {
            System.out.println("Create LCD Displayer ("+lcdSetting.lcdType+") failed");
        } catch (InstantiationException ex) {
            System.out.println("Create LCD Displayer ("+lcdSetting.lcdType+") failed");
        } catch (IllegalAccessException ex) {
            System.out.println("Create LCD Displayer ("+lcdSetting.lcdType+") failed");
        }

        if(lcdSetting.lcdEmu!=null){
            lcdEmulator = null;
            try {
                lcdEmulator = LCDEmulatorFactory.createLCDEmulatorbyClassname(lcdSetting.lcdEmu);
                if(lcdEmulator!=null){
                    lcdEmulator.setScale(lcdSetting.lcdEmuScale);
                    lcdPanel.addLCDDisplayer(lcdEmulator);
                }
            } catch (ClassNotFoundException ex) {
                System.out.println("Create LCD Emulator ("+lcdSetting.lcdEmu+") failed");
            } catch (InstantiationException ex) {
                System.out.println("Create LCD Emulator ("+lcdSetting.lcdEmu+") failed");
            } catch (IllegalAccessException ex) {
                System.out.println("Create LCD Emulator ("+lcdSetting.lcdEmu+") failed");
            }
        }

        // The server takes its size and type from the hardware LCD when there is one, else from
        // the emulator, which must exist in that case.
        if(lcdSetting.isServerEnabled){
            int line =0;
            int chars =0;
            int lcdType =0;
            if (lcdDisplayer != null) {
                line = lcdDisplayer.getLineSize();
                chars = lcdDisplayer.getCharsSize();
                lcdType = SMCLCDFactory.getLCDType(lcdDisplayer.getClass().getName());
            } else {
                line = lcdEmulator.getLineSize();
                chars = lcdEmulator.getCharsSize();
                lcdType = SMCLCDFactory.getLCDType(lcdEmulator.getClass().getName());
            }
            try {
                // The stub is started, registered as a displayer, and then given the panel's
                // display controller.
                lcdNetStub = new LCDNetStub(line, chars, lcdType, lcdSetting.serverPort,lcdSetting.serverMaxConnection);
                lcdNetStub.startService();
                lcdPanel.addLCDDisplayer(lcdNetStub);
                lcdNetStub.setDisplayController(lcdPanel.displayController);
            } catch (IOException ex) {
                System.out.println("Create LCD Server failed");
            }
        }

        // Debug-only summary of what was created and which rates are in use.
        if(LCDDebug.isDebug){
            if(lcdDisplayer !=null){
                System.out.println("LCD Displayer ("+lcdSetting.lcdType+") created");
            }

            if(lcdEmulator!=null){
                System.out.println("LCD Emulator ("+lcdSetting.lcdEmu+") created");
            }

            if(lcdSetting.isServerEnabled && lcdNetStub!=null){
                System.out.println("LCD Server started at Port:"+lcdSetting.serverPort);
            }

            System.out.println("Scroll Rate  ="+lcdSetting.scrollRate);
            System.out.println("Back Light   ="+lcdSetting.backlight);
        }

        // Rates are set before turnOn because turnOn starts the scroll task. A failure here shows
        // a dialog and ends the process with status 1.
        try {
            lcdPanel.setRefreshRate(lcdSetting.refreshRate);
            lcdPanel.setScrollRate(lcdSetting.scrollRate);
            lcdPanel.turnOn();
            lcdPanel.setBackLight(lcdSetting.backlight);
        } catch (LCDException ex) {
            System.out.println("Hardware panel initial failed");
            JOptionPane.showMessageDialog(null, "Hardware panel initial failed");
            System.exit(1);
        }
        // Written through the model, which pads the text with spaces to the line width.
        lcdPanel.setContent(0, "Initializing...");
    }


    /**
     Start LCD OS
     - init hardware panel
     - create applet processor, alert manager and screen saver
     */
    public void startOS() throws Exception{
        // Settings, then hardware, then the processor; the alert manager is built last because it
        // needs the processor.
        loadini();
        startHardware();
        createAppletProcessor();
        lcdAlertManager = new LCDAlertManager(lcdAppletProcessor);
        //Add Splash Applet 
          // top of bottom order
        if(lcdSetting.initialScreen){
            LCDInitialScreenApplet initialApplet = new LCDInitialScreenApplet(lcdSetting);
            lcdAppletProcessor.putLCDAppletToQueue(initialApplet);
        }

        // Applets are queued in this order: initial screen, then splash, then the first applet.
        if(lcdSetting.splashScreen){
            LCDSplashApplet splashApplet = new LCDSplashApplet();
            lcdAppletProcessor.putLCDAppletToQueue(splashApplet);
        }
            
        // Subclasses swap the first applet here.
        loadFirstApplet();
        // Alert loading errors are printed and do not stop the startup.
        try{
            lcdAlertManager.load(LCDGlobal.iniFile);
            lcdAlertManager.startAlertProcess();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // State turns to running before the screen saver is wired, so listeners hear running even
        // if the saver fails to start.
        currentLCDOSState = OS_STATE_RUNNING;
        helpNotifyStateListeners(currentLCDOSState);

      // The screen saver hears both panel buttons and processor activity.
      // addLCDPanelButtonListener reaches only the displayers attached at this moment.
      lcdScreenSaverManager = new LCDScreenSaverManager(lcdAppletProcessor);
      lcdPanel.addLCDPanelButtonListener(lcdScreenSaverManager);
      lcdAppletProcessor.addProcessListener(lcdScreenSaverManager);
      try{
        // only the plain LCDOS starts the screen saver, subclasses do not
        if(getClass().getName().equals("com.velvera.lcd.LCDOS")){
        lcdScreenSaverManager.startScreenSaver();
        }
      }catch(Exception ex){
        ex.printStackTrace();
      }
    }

    /**
     Stop LCD OS
     - rest all bottons, setting, and resources
     */
    @SuppressWarnings("static-access")
    public void stopOS(){
      // Guards against repeat calls and against calls made before startOS.
      if(currentLCDOSState == OS_STATE_STOP )return;
      
      // Stop order is alerts, screen saver, processor, then a fixed 500 ms pause before the panel
      // is touched.
      lcdAlertManager.stopAlertProcess();
      lcdScreenSaverManager.stopScreenSaver();

      lcdAppletProcessor.stopProcessor();
      //wait 500 ms for stop lcdAppletProcessor
      try {
          Thread.currentThread().sleep(500);
      } catch (InterruptedException ex) {}

      
      lcdPanel.softClearScreen();
      lcdPanel.setLeftAlign();
      lcdPanel.setContent(0,"");
      lcdPanel.releaseLCDDisplayer();
      lcdPanel.turnOff();
      currentLCDOSState = OS_STATE_STOP;
      helpNotifyStateListeners(currentLCDOSState);

      //stop net service
      if(lcdNetStub != null){
          // The network service stops last, after listeners have already heard the stopped state.
          lcdNetStub.stopService();
      }
    }

    
    /**
     * The emulator methods act on whatever startHardware left in lcdEmulator.
     */
    public void showEmulator(){
        lcdEmulator.showEmulator();
    }

    public void hideEmulator(){
        lcdEmulator.hideEmulator();
    }

    public void showFullEmulator(){
        lcdEmulator.showFullEmulator();
    }
    public void hideFullEmulator(){
        lcdEmulator.hideFullEmulator();
    }

    /**
     * Needs lcdPanel from startHardware; the processor is started right away.
     */
    public void createAppletProcessor(){
        lcdAppletProcessor = new LCDAppletProcessor(lcdPanel);
        lcdAppletProcessor.start();
    }

    /**
     * The default first applet is the menu; LCDOSDemo overrides this.
     */
    public void loadFirstApplet(){
        firstLCDApplet = new LCDMenuApplet(lcdAppletProcessor);
        lcdAppletProcessor.putLCDAppletToQueue(firstLCDApplet);
    }

    /**
     Suspend OS
     - Interrupt current main application( *Menu * ),
     enter Suspended State
     - Put a nothing applet
     - panel shows "LCD Paused" until resume or stopOS are called.
     */
    @SuppressWarnings("static-access")
    public void suspendOS(){
      // The nothing applet interrupts the current app. The state is set to suspend before the 500
      // ms pause.
      LCDNothingApplet nothingApplet = new LCDNothingApplet();
      lcdAppletProcessor.interruptApp(nothingApplet);
      currentLCDOSState = OS_STATE_SUSPEND;
      //wait 500 ms for stop lcdAppletProcessor
      try {
          Thread.currentThread().sleep(500);
      } catch (InterruptedException ex) {}
      lcdPanel.softClearScreen();
      lcdPanel.setLeftAlign();
      lcdPanel.setContent(0,"LCD Paused");
      helpNotifyStateListeners(currentLCDOSState);
    }

    /**
     Resume OS
     - self-closing suspended applet
     - current main menu will be active
     */
    public void resumeOS(){
        // Exits whatever applet is current, normally the nothing applet put there by suspendOS.
        // currentLCDOSState is not checked first.
        lcdAppletProcessor.getCurrentLCDApplet().exit();
        currentLCDOSState = OS_STATE_RUNNING;
        helpNotifyStateListeners(currentLCDOSState);
    }

    /**
     * Line index counts from 0; the content is padded and observers are notified.
     */
    public void showMessage(int line,String message){
        lcdPanel.setContent(line,message);
    }

    @SuppressWarnings("static-access")
    public void restartOS(){

        // Waits three seconds between stop and start. Exceptions from startOS are dropped, so a
        // failed restart can leave the state at stopped.
        stopOS();
        //wait 3 sec
        try {
            Thread.currentThread().sleep(3000);
        } catch (InterruptedException ex) {}
        try{
            startOS();
        }catch(Exception ex){

        }
    }

    public LCDAppletProcessor getLcdAppletProcessor() {
        return lcdAppletProcessor;
    }


    public LCDPanel getLCDPanel() {
        return lcdPanel;
    }

    public LCDSetting getLCDSetting(){
        return lcdSetting;
    }

    public LCDDisplayer getLCDDisplayer(){
        return lcdDisplayer;
    }



    public LCDEmulator getLCDEmulator() {
        return lcdEmulator;
    }

    public void addStateListener(LCDOSStateListener l){
        stateListeners.add(l);
    }
    public void removeStateListener(LCDOSStateListener l){
        stateListeners.remove(l);
    }
    public void removeAllStateListener(){
        stateListeners.clear();
    }
    /**
     * Returns the live list itself.
     */
    public ArrayList getStateListeners(){
        return stateListeners;
    }
    public int getCurrentLCDOSState(){
        return currentLCDOSState;
    }
    public LCDScreenSaverManager getLcdScreenSaverManager() {
        return lcdScreenSaverManager;
    }

    /**
     * Sends the current state again without changing it.
     */
    public void updateStateListeners(){
        helpNotifyStateListeners(currentLCDOSState);
    }

    public void helpNotifyStateListeners(int state){
        LCDOSStateEvent e = new LCDOSStateEvent(state);
        notifyStateListeners(e);
    }

    /**
     * Listeners are called in the order they were added, on the caller's thread.
     */
    public void notifyStateListeners(LCDOSStateEvent e){
        Iterator iter = stateListeners.iterator();
        LCDOSStateListener item;
        while (iter.hasNext()) {
            item = (LCDOSStateListener)iter.next();
            item.lcdOSstateChanged(e);
        }
    }
    ////////////////////////////////////////////////////////////////////////////
    ////  control API ///////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////
 public void setScrollInteval(int value) {
   // A new rate takes effect only when the task restarts, so the scroll task is stopped and
   // started again.
   lcdPanel.setScrollRate(value);
   lcdPanel.restartScrollScreenTask();
 }

 public void setBackLight(boolean value){
   // Applied to every attached displayer; errors from single displayers are ignored.
   lcdPanel.setBackLight(value);
 }

}
