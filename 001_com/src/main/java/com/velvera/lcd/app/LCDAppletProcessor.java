/*
 * Runs applets one at a time on its own thread. It takes the next applet from the high-priority
 * queue when that queue is non-empty, and otherwise blocks on the normal queue. For each applet it
 * registers the applet as the panel's button listener, attaches the panel, starts it and waits for
 * its exit code. It requeues the applet on the normal queue when that code is EXITCODE_STAY, then
 * detaches it. interruptApp preempts the running applet by queuing another at high priority and
 * exiting the current one. Registered listeners are told of each run and exit.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDDebug;
import com.velvera.lcd.LCDException;
import com.velvera.lcd.LCDPanel;
import com.velvera.lcd.SMCLCDFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * This class present a scheduler for LCD Application(LCD Applets)
 *
 *
 */
public class LCDAppletProcessor extends Thread {

    public static final int EXITCODE_EXIT = 0;
    public static final int EXITCODE_STAY = 1;
    LCDPanel lcdPanel;
    /**
     * Each queue holds at most 100 applets, and put blocks the caller while a queue is full.
     */
    ArrayBlockingQueue<LCDApplet> lcdNormalAppletQueue = new ArrayBlockingQueue<LCDApplet>(100);
    ArrayBlockingQueue<LCDApplet> lcdHighPriorityAppletQueue = new ArrayBlockingQueue<LCDApplet>(100);
    LCDApplet currentLCDApplet;
    boolean isStopProcessor = false;
    /**
     * A raw list of LCDAppletProcessorListener objects. The notify methods cast each element back.
     */
    ArrayList processorListeners = new ArrayList();

    public LCDAppletProcessor(LCDPanel lcdPanel) {
        this.lcdPanel = lcdPanel;
    }

    /**
     * Appends at the tail, so applets that stay rotate behind the others. For example, with queue
     * [B] while A runs, if A stays the order becomes B then A.
     */
    public void putLCDAppletToQueue(LCDApplet lcdApplet) {
        try {
            if (LCDDebug.isDebug) {
                System.out.println("Put [" + lcdApplet.getLCDAppletInfo() + "] to Queue");
            }
            lcdNormalAppletQueue.put(lcdApplet);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public void putLCDAppletToHighPriorityQueue(LCDApplet lcdApplet) {
        try {
            if (LCDDebug.isDebug) {
                System.out.println("Put [" + lcdApplet.getLCDAppletInfo() + "] to High Priority Queue");
            }
            lcdHighPriorityAppletQueue.put(lcdApplet);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void run() {
        do {
            try {
                // The high-priority check happens only before blocking. While the thread waits in
                // take on the normal queue, new high-priority entries are not seen.
                if (lcdHighPriorityAppletQueue.size() != 0) {

                    currentLCDApplet = lcdHighPriorityAppletQueue.take();
                } else {
                    // 把 LCDApplet 從佇列移出, 讓現在執行的 Applet 執行。
                    currentLCDApplet = lcdNormalAppletQueue.take();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            if (LCDDebug.isDebug) {
                printQueueState();
            }

            // 通知 LCD Panel 許它知道下一個會被執行到的 LCDApplet 。
            //  這樣 LCD Panel 可以在 handle button event 的時候，才會知道要要通知誰。
            lcdPanel.addLCDPanelButtonListener(currentLCDApplet);
            // The panel must be attached before start, because applets draw on lcdPanel while
            // starting.
            currentLCDApplet.setLCDPanel(lcdPanel);

            // Start the LCDApplet.
            try {
                // If start throws, the exception is swallowed and listeners are not told of the
                // run, but the loop still waits for this applet's exit.
                currentLCDApplet.start();
                notifyProcessRunLCDApplet(currentLCDApplet);
            } catch (Exception ex) {
            }

            //等待並取得 App 的返回碼, 是否要再繼續放回到 LCDApplet Queue.
            int exitCode;
            try {
                // Blocks this thread until the applet calls exit, whether from its own key
                // handling, interruptApp or stopProcessor.
                exitCode = currentLCDApplet.waitForExit();
                if (exitCode == EXITCODE_STAY) {
                    // Any code other than EXITCODE_STAY drops the applet. EXITCODE_STAY puts it
                    // back at the end of the normal queue before listeners hear of the exit.
                    putLCDAppletToQueue(currentLCDApplet);
                }
                notifyProcessExitLCDApplet(currentLCDApplet);

            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Once detached, a finished applet no longer gets button events or the panel. A
            // requeued applet is attached again when it is next taken.
            lcdPanel.removeLCDPanelButtonListener(currentLCDApplet);
            currentLCDApplet.setLCDPanel(null);

        } while (isStopProcessor != true);
        if (LCDDebug.isDebug) {
            System.out.println("LCDAppletProcessor stopped");
        }
    }

    public void stopProcessor() {
        // The flag is set and the queues cleared before the current applet exits, so the loop ends
        // after that applet's cleanup instead of taking another.
        isStopProcessor = true;
        lcdNormalAppletQueue.clear();
        lcdHighPriorityAppletQueue.clear();
        currentLCDApplet.exit();
    }

    public void printQueueState() {
        System.out.println("=== [Processor Queue state] ===");
        System.out.println("[High Priority Queue]:");
        Iterator highIter = lcdHighPriorityAppletQueue.iterator();
        while (highIter.hasNext()) {
            LCDApplet app = (LCDApplet) highIter.next();
            System.out.println("  " + app.getLCDAppletInfo());
        }
        if (lcdHighPriorityAppletQueue.size() == 0) {
            System.out.println("  Empty!!");
        }
        System.out.println("[Normal Queue]:");
        Iterator normalIter = lcdNormalAppletQueue.iterator();
        while (normalIter.hasNext()) {
            LCDApplet app = (LCDApplet) normalIter.next();
            System.out.println("  " + app.getLCDAppletInfo());
        }
        if (lcdNormalAppletQueue.size() == 0) {
            System.out.println("  Empty!!");
        }

        System.out.println("[Current LCDApplet]:");
        System.out.println("  " + currentLCDApplet.getLCDAppletInfo());
        System.out.println("=== ^^^^^^^^^^^^^^^^^^^^^^^ ===");
    }

    /**
     * The given applet is queued at high priority and the running one is told to exit, so the loop
     * takes the given applet next. Whether the interrupted applet comes back depends on its exit
     * code.
     */
    public void interruptApp(LCDApplet applet) {
        putLCDAppletToHighPriorityQueue(applet);
        currentLCDApplet.exit();
    }

    public static void main(String[] args) {
        // Manual demo that runs a date/time applet on a 2x16 panel. The long sleep keeps main
        // alive while the processor thread works.
        LCDPanel lcdPanel = new LCDPanel();
        lcdPanel.addLCDDisplayer(SMCLCDFactory.createSMCLCD2x16());
        try {
            lcdPanel.turnOn();
        } catch (LCDException ex) {
        }
        LCDApplet applet = new LCDDateTimeApplet();

        LCDAppletProcessor processor = new LCDAppletProcessor(lcdPanel);
        processor.start();
        processor.putLCDAppletToQueue(applet);
        try {
            Thread.sleep(10000000);
        } catch (InterruptedException ex) {
        }
    }

    public LCDApplet getCurrentLCDApplet() {
        return currentLCDApplet;
    }

    public boolean getStopProcessor() {
        return isStopProcessor;
    }

    public void setStopProcessor(boolean isStopProcessor) {
        this.isStopProcessor = isStopProcessor;
    }

    public void addProcessListener(LCDAppletProcessorListener l) {
        processorListeners.add(l);
    }

    public void removeProcessListener(LCDAppletProcessorListener l) {
        processorListeners.remove(l);
    }

    public void clearProcessListener() {
        processorListeners.clear();
    }

    /**
     * Called on the processor thread right after start returns, so listeners run before the wait
     * for the applet's exit begins.
     */
    public void notifyProcessRunLCDApplet(LCDApplet lcdApplet) {
        Iterator iter = processorListeners.iterator();
        LCDAppletProcessorListener item;
        while (iter.hasNext()) {
            item = (LCDAppletProcessorListener) iter.next();
            item.runApp(lcdApplet);
        }
    }

    public void notifyProcessExitLCDApplet(LCDApplet lcdApplet) {
        Iterator iter = processorListeners.iterator();
        LCDAppletProcessorListener item;
        while (iter.hasNext()) {
            item = (LCDAppletProcessorListener) iter.next();
            item.exitApp(lcdApplet);
        }
    }
}
