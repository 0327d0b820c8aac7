/*
 * Puts an icon in the desktop system tray. Activating the icon or its popup menu reopens the main
 * window, calls showFullEmulator or showEmulator on the LCD OS, or shuts the program down.
 * installLCDSystemTray builds the icon once and records success in a flag, which
 * isIsCreateSystemTray reports. createPopupMenu supplies the menu items and the exit sequence.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.LCDOSManager;

import java.awt.AWTException;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class LCDSystemTray {
    ImageIcon lcdLogo                   =
            new ImageIcon(getClass().getResource("/images/RedBall.gif"));
    TrayIcon trayIcon;

    /**
     * Set only after the icon has been added, so a failed attempt can be retried.
     */
    boolean isCreateSystemTray = false;

    /**
     * Returns true when the icon is, or already was, installed. Returns false when the platform
     * lacks tray support or SystemTray.add throws AWTException, and then the flag stays unset.
     */
    public boolean installLCDSystemTray() {
        if (isCreateSystemTray == true) {
            return true;
        }

        if (!SystemTray.isSupported()) {
            System.out.println("No System Tray Supported");
            return false;
        }

        SystemTray tray         = SystemTray.getSystemTray();
        trayIcon = new TrayIcon(lcdLogo.getImage(),
                                "SMC LCD V1.5.9 (Build 140318) - Example Corp",
                                createPopupMenu());

        // Activating the tray icon itself, rather than a menu item, brings back the main window.
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LCDMainUI.getInstance().setVisible(true);
            }
        };

        trayIcon.setImageAutoSize(true);
        trayIcon.addActionListener(listener);

        try {
            tray.add(trayIcon);
        }catch(AWTException e) {
            return false;
        }

        isCreateSystemTray = true;

        return true;
    }

    // System Tray Menu
    public PopupMenu createPopupMenu() {
       // exit listener
        ActionListener exitListener = new ActionListener() {
            // trayIcon is read when Exit is clicked, after installLCDSystemTray has assigned it,
            // even though this menu is built while the TrayIcon constructor's arguments are
            // evaluated.
            public void actionPerformed(ActionEvent e) {
                // Any answer but Yes, including closing the dialog, cancels the exit. The shutdown
                // runs in order: the tray icon is removed, the LCD OS stops, and the window is
                // disposed. A one-second pause then lets tasks finish, and the app lock is
                // released just before System.exit.
                int ret = JOptionPane.showConfirmDialog(null,
                    "Are you sure that you want to exit SMC LCD ?", "SMC LCD Confirmation",
                    JOptionPane.YES_NO_OPTION);
                if (ret != JOptionPane.YES_OPTION)
                    return;

                // remove system tray
                SystemTray.getSystemTray().remove(trayIcon);
                // stop os
                LCDOSManager.getInstance().lcdOS.stopOS();
                // dispose lcd main ui
                LCDMainUI.getInstance().dispose();

                // delay sometime, waiting all system tasks exit
                 try {
                     // An interrupt during the pause is ignored, and shutdown continues.
                     Thread.sleep(1000);
                 } catch (InterruptedException ex) {
                }
                // release app lock
                AppLock.releaseLock();
                System.out.println("Program Exit");
                System.exit(0);
            }
        };

        // open listener
        ActionListener openSMCLCDListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LCDMainUI.getInstance().setVisible(true);
            }
        };
        ActionListener openEmuListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LCDOSManager.getInstance().lcdOS.showFullEmulator();
            }
        };
        ActionListener openMonListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                LCDOSManager.getInstance().lcdOS.showEmulator();
            }
        };

        // The menu holds the main window, full emulator and monitor items, then a separator and
        // Exit, each wired to a listener created above.
        PopupMenu popup = new PopupMenu();

        // SMC LCD main ui
        MenuItem smcLCDItem = new MenuItem("SMC LCD");
        smcLCDItem.addActionListener(openSMCLCDListener);

        // Emulator
        MenuItem lcdEmuItem = new MenuItem("LCD Emulator");
        lcdEmuItem.addActionListener(openEmuListener);
        // Monitor
        MenuItem lcdMonItem = new MenuItem("LCD Monitor");
        lcdMonItem.addActionListener(openMonListener);
        // Exit
        MenuItem exitItem = new MenuItem("Exit");
        exitItem.addActionListener(exitListener);

        popup.add(smcLCDItem);
        popup.add(lcdEmuItem);
        popup.add(lcdMonItem);
        popup.addSeparator();
        popup.add(exitItem);

        return popup;
    }

    /**
     * is create system tray
     * @return boolean
     */
    public boolean isIsCreateSystemTray() {
        return isCreateSystemTray;
    }

}
