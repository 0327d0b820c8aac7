package com.velvera.lcd;

import com.velvera.lcd.app.LCDApplet;
import com.velvera.lcd.app.LCDAppletLoader;
import com.velvera.lcd.app.LCDAppletProcessor;
import com.velvera.lcd.app.LCDAppletProcessorListener;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public class LCDScreenSaverManager extends Observable implements LCDButtonListener, LCDAppletProcessorListener {
    LCDApplet screenSaverApplet;
    LCDAppletProcessor lcdAppletProcessor;

    boolean isScreenSaverRunning = false;
    /**
     * Amount of wait time (seconds) before invoking the screen saver
     */
    int wait;
    /**
     * Application/Applet to be run as screen saver.
     */
    String appMenuItem;

    boolean isEnabled;

    Timer screenSaverTimer;
    TimerTask screenSaverTimerTask;
    boolean screenSaverTimerFlag = false;

    int waitVariable;


    public LCDScreenSaverManager(LCDAppletProcessor lcdAppletProcessor) {
        this.lcdAppletProcessor = lcdAppletProcessor;
    }

    public void loadSetting() throws Exception { // Loads an ini
                                                    // containing the
                                                    // setting of
                                                    // screen savers
        LCDSetting.getInstance().loadSetting();
        appMenuItem = LCDSetting.getInstance().screenSaverMenuItem;
        wait = LCDSetting.getInstance().waitInSec;
        isEnabled = LCDSetting.getInstance().isScreenSaverEnabled;

        screenSaverApplet = LCDAppletLoader.loadByPath(appMenuItem);
    }

    // This is used to track if there is a button pressed. If there is, timer
    // is reset.
    @Override
    public void buttonPressed(LCDButtonEvent e) {
        if (isScreenSaverRunning) {
            // isScreenSaverRunning will turned on when the screen saver is
            // being run
            return;
        }
        renewTimer();
    }

    @Override
    public void buttonReleased(LCDButtonEvent e) {

    }

    /**
     * If the screen saver is stopped by the user, the timer would be
     * renewed (and starts counting on another screen saver).
     */
    public void renewTimer() {
        if (!isEnabled) {
            return;
        }
        isScreenSaverRunning = false;
        waitVariable = wait;
    }

    /**
     * Start the timer for counting the wait time before any action.
     */
    public void startScreenSaver() throws Exception {
        loadSetting();
        screenSaverTimerTask = new TimerTask() {
            @Override
            public void run() {
                waitVariable = wait;
                screenSaverTimerFlag = true;
                while (screenSaverTimerFlag) {
                    notifyMyObserver(); // Notify all the observers
                    if (waitVariable-- == 0) {
                        if (!isScreenSaverRunning) { // If it's allowed to
                                                        // run screen saver
                            runScreenSaver(); // Begin the app
                        }
                    }
                    if (isScreenSaverRunning) { // While the screen saver is
                                                // running, keep the counter at 0
                        waitVariable = 0;
                    }

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                    }
                }
            }
        };
        screenSaverTimer = new Timer();
        screenSaverTimer.schedule(screenSaverTimerTask, 0);
    }

    public void stopScreenSaver() {
        screenSaverTimerFlag = false;
        screenSaverTimer.cancel();
    }

    /**
     * Run screen saver
     */
    public void runScreenSaver() {
        if (!isEnabled) {
            return;
        }

        lcdAppletProcessor.putLCDAppletToHighPriorityQueue(screenSaverApplet);
        lcdAppletProcessor.getCurrentLCDApplet().exit();

        // Wait 1 seconds for the applet to start
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
           
        isScreenSaverRunning = true;
    }

    /*
     * Applet processor needs to listen if any of the Applets have called for
     * runApp or exitApp
     */
    @Override
    public void runApp(LCDApplet lcdApplet) {
    }

    @Override
    public void exitApp(LCDApplet lcdApplet) {
        if (isScreenSaverRunning) {
            // If screen saver has been running and exited, renew timer
            renewTimer();
        }
    }

    public boolean isScreenSaverRunning() {
        return isScreenSaverRunning;
    }

    public int getWait() {
        return wait;
    }

    public int getWaitVariable() {
        return waitVariable;
    }

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsScreenSaverRunning(boolean isScreenSaverRunning) {
        this.isScreenSaverRunning = isScreenSaverRunning;
    }

    public void setWait(int wait) {
        this.wait = wait;
    }

    public void setWaitVariable(int waitVariable) {
        this.waitVariable = waitVariable;
    }

    public void notifyMyObserver() {
        setChanged();
        notifyObservers(new Integer(waitVariable));
    }
}
