package com.velvera.lcd;

import java.util.Timer;
import java.util.TimerTask;

public class LCDScreenSaverManagerOLD implements LCDButtonListener {
    LCDOS lcdOS;

    boolean keyPressed = false;

    /*
     * Screen Saver Timer (check at Timer)
     */
    TimerTask screenSaverCheckTimerTask;
    Timer screenSaverCheckTimer;
    int waitTime; // Time in between each check

    public LCDScreenSaverManagerOLD(LCDOS lcdOS, int waitTime) {
        this.lcdOS = lcdOS;
        this.waitTime = waitTime;
    }

    public void start() {
        screenSaverCheckTimerTask = new TimerTask() {
            // WAITING TIMER
            @Override
            public void run() {

                if (!keyPressed) { // If no keys are pressed

                }
            }
        };

        screenSaverCheckTimer = new Timer();

        screenSaverCheckTimer.scheduleAtFixedRate(screenSaverCheckTimerTask, 0, waitTime);
    }

    public void stop() {
        screenSaverCheckTimerTask.cancel();
        screenSaverCheckTimer.cancel();
    }
    // This is used to track if there is a button pressed.
    @Override
    public void buttonPressed(LCDButtonEvent e) {
        keyPressed = true;
    }

    @Override
    public void buttonReleased(LCDButtonEvent e) {
        keyPressed = true;
    }
}
