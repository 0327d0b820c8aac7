/*
 * Base class for screen applets that run one at a time. A scheduler attaches a panel, calls start,
 * then blocks in waitForExit until exit hands over the exit code through a one-slot queue.
 * Subclasses draw in _start and clean up in _exit, and they may run periodic work through
 * startDefaultTimer and defaultTimerTaskJob. They also override the key hooks that buttonPressed
 * and buttonReleased dispatch to.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDButtonEvent;
import com.velvera.lcd.LCDButtonListener;
import com.velvera.lcd.LCDPanel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * This class present a activity that can interact with user. all lcd
 * applications should extends this class.
 */
public abstract class LCDApplet implements LCDButtonListener {

    LCDPanel lcdPanel;
    /**
     * With capacity 1, exit blocks while an earlier code is still untaken, so each exit pairs with
     * one waitForExit.
     */
    ArrayBlockingQueue<Integer> waitForExit = new ArrayBlockingQueue<Integer>(1);
    /**
     * Read when exit runs. The processor requeues the applet on 1 (EXITCODE_STAY) and drops it on
     * 0 (EXITCODE_EXIT).
     */
    int exitCode = 0;
    String[] params;
    TimerTask defaultTimerTask;
    Timer defaultTimer;
    boolean isEnableKey = true;

    /**
     * A subclass that overrides start itself bypasses this call to _start.
     */
    public void start() {
        _start();
    }

    public abstract void _start();

    /**
     * The order matters here. The timer is stopped and _exit runs before the code is published, so
     * a waiting processor resumes only after this cleanup.
     */
    public void exit() {
        stopDefaultTimer();
        _exit();
        try {
            waitForExit.put(new Integer(exitCode));
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public abstract void _exit();

    /**
     * Blocks until exit puts a code. Each call consumes exactly one code.
     */
    public int waitForExit() throws InterruptedException {
        return waitForExit.take();
    }

    public String[] getParams() {
        return params;
    }

    public void setParams(String[] params) {
        this.params = params;
    }

    public String getLCDAppletInfo() {
        return this.getClass().getSimpleName();
    }

    public void printParams() {
        // params must be set first, because a null params makes this throw NullPointerException.
        for (int i = 0; i < params.length; i++) {
            System.out.println(params[i]);
        }
    }

    public LCDPanel getLCDPanel() {
        return lcdPanel;
    }

    public void setLCDPanel(LCDPanel lcdPanel) {
        this.lcdPanel = lcdPanel;
    }

    /**
     * Runs defaultTimerTaskJob on a new Timer thread at once and then every rate milliseconds.
     * Exceptions are printed rather than thrown, because an uncaught exception would end the Timer
     * thread and all later runs.
     */
    public void startDefaultTimer(int rate) {
        defaultTimerTask = new TimerTask() {

            @Override
            public void run() {
                try {
                    defaultTimerTaskJob();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        // The fields keep only the latest timer, so stopDefaultTimer cancels only the most
        // recently started one.
        defaultTimer = new Timer();
        defaultTimer.scheduleAtFixedRate(defaultTimerTask, 0, rate);
    }

    public void stopDefaultTimer() {
        // The null checks let this run when no timer was started. Clearing the fields makes
        // repeated calls do nothing.
        if (defaultTimerTask != null) {
            defaultTimerTask.cancel();
            defaultTimerTask = null;
        }
        if (defaultTimer != null) {
            defaultTimer.cancel();
            defaultTimer = null;
        }
    }

    public void defaultTimerTaskJob() {
    }

    @Override
    public void buttonPressed(LCDButtonEvent e) {
        // While keys are disabled, both press and release events are ignored.
        if (isEnableKey == false) {
            return;
        }
        // key codes: up, right, left, down, enter, cancel
        switch (e.getKey()) {
            case 0:
                keyUpPressed();
                break;
            case 1:
                keyRightPressed();
                break;
            case 2:
                keyLeftPressed();
                break;
            case 3:
                keyDownPressed();
                break;
            case 4:
                keyEnterPressed();
                break;
            case 5:
                keyCancelPressed();
                break;
        }
    }

    @Override
    public void buttonReleased(LCDButtonEvent e) {
        if (isEnableKey == false) {
            return;
        }
        // release codes are the press codes plus 100
        switch (e.getKey()) {
            case 100:
                keyUpReleased();
                break;
            case 101:
                keyRightReleased();
                break;
            case 102:
                keyLeftReleased();
                break;
            case 103:
                keyDownReleased();
                break;
            case 104:
                keyEnterReleased();
                break;
            case 105:
                keyCancelReleased();
                break;
        }
    }

    /**
     * The key hooks do nothing by default, so subclasses override only the keys they handle.
     */
    public void keyUpPressed() {
    }

    public void keyDownPressed() {
    }

    public void keyRightPressed() {
    }

    public void keyLeftPressed() {
    }

    public void keyEnterPressed() {
    }

    public void keyCancelPressed() {
    }

    public void keyUpReleased() {
    }

    public void keyDownReleased() {
    }

    public void keyRightReleased() {
    }

    public void keyLeftReleased() {
    }

    public void keyEnterReleased() {
    }

    public void keyCancelReleased() {
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public void setEnableKey(boolean isEnableKey) {
        this.isEnableKey = isEnableKey;
    }
}
