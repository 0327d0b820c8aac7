/*
 * Adds one tray icon for the application when the platform supports a system tray. The icon's
 * popup menu can show the main window, open the full emulator or the monitor view, or quit.
 * isCreateSystemTray makes repeated installs harmless. Activating the icon itself shows LCDMainUI.
 * Quitting asks for confirmation, stops the OS object held by LCDOSManager, disposes the main
 * window, pauses one second and then exits the JVM.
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
  
  /**
   * The leading slash resolves the image from the classpath root. The icon loads when the object
   * is constructed, not at install time.
   */
  ImageIcon lcdLogo = new ImageIcon(getClass().getResource("/images/RedBall.gif"));
  TrayIcon trayIcon;
  boolean isCreateSystemTray = false;
  
  public LCDSystemTray() {
    
  }
  
  /**
   * Install LCD system tray, if os is supported.
   * 
   * @return true mean okay
   */
  public boolean installLCDSystemTray() {
    
    // Makes the method idempotent: a second call reports success without adding another icon.
    if (isCreateSystemTray) {
      return true;
    }
    
    // Nothing is installed and the flag stays false, so the caller can carry on without a tray.
    if (! SystemTray.isSupported()) {
      System.out.println("No System Tray Supported");
      return false;
    }
    
    
    SystemTray tray = SystemTray.getSystemTray();
    trayIcon = new TrayIcon(
      lcdLogo.getImage(),
      "SMC LCD V1.4.1 (Build 110801) - Example Hardware, Inc.",
      createPopupMenu()
    );
    
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        
        LCDMainUI.getInstance().setVisible(true);
        
      }
    };
    
    trayIcon.setImageAutoSize(true);
    trayIcon.addActionListener(actionListener);
    
    // If adding fails, the method returns false without setting the flag, so a later call will try
    // again.
    try {
      tray.add(trayIcon);
    } catch (AWTException e) {
      return false;
    }
    
    isCreateSystemTray = true;
    return true;
  }
  
  /**
   * Create popup menu 
   * @return PopupMenu object
   */
  public PopupMenu createPopupMenu() {
    
    ActionListener exitListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        
        int ret = JOptionPane.showConfirmDialog(null , 
          "Are you sure to quit",
          "SMC LCD Confirmation",
          JOptionPane.YES_NO_OPTION
        );
        
        // 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog cancels the quit.
        if (ret != 0)
          return;

        // Shutdown order: stop the OS object, close the main window, wait one second, then exit.
        // An interrupt only cuts the wait short.
        LCDOSManager.getInstance().lcdOS.stopOS();

        LCDMainUI.getInstance().dispose();
        try { Thread.sleep(1000); } catch (InterruptedException ex) { }

        System.out.println("Program Exit");
        System.exit(0);
      }
    };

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

    // Menu order is main window, emulator, monitor, then Exit after a separator, so Exit sits
    // apart from the view items.
    PopupMenu popup = new PopupMenu();
    
    MenuItem smcLCDItem = new MenuItem("SMC LCD");
    smcLCDItem.addActionListener(openSMCLCDListener);

    MenuItem lcdEmuItem = new MenuItem("LCD Emulator");
    lcdEmuItem.addActionListener(openEmuListener);
    
    MenuItem lcdMonItem = new MenuItem("LCD Monitor");
    lcdMonItem.addActionListener(openMonListener);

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
   * Check if create system tray
   * @return true mean done
   */
  public boolean isIsCreateSystemTray() {
    return isCreateSystemTray;
  }
}
