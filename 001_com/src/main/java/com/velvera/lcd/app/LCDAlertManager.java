/*
 * Reads the [alert] section of an ini file. Each child section there gives an applet class name
 * (app), up to five param values and a disable flag. Each enabled entry is loaded by class name,
 * and only the alert applets are kept, each wired to the shared processor. startAlertProcess then
 * starts monitoring on every kept applet in load order, and stopAlertProcess stops them all.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.LCDDebug;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.ini4j.Ini;
import org.ini4j.Profile;

/**
 *
 * Loads the alert applets listed in the [alert] section of an ini file and
 * starts or stops their monitoring.
 */
public class LCDAlertManager {

    ArrayList<LCDAlertApplet> alerts = new ArrayList<LCDAlertApplet>();
    LCDAppletProcessor lcdAppletProcessor;

    public LCDAlertManager(LCDAppletProcessor lcdAppletProcessor) {
        this.lcdAppletProcessor = lcdAppletProcessor;
    }

    public void load(String filename) throws Exception {
        File f = new File(filename);
        // A missing path or a directory fails at once with a generic Exception, before any ini
        // parsing.
        if (!f.isFile()) {
            throw new Exception("Cannot load " + filename);
        }

        Ini ini = new Ini(f);
        Profile.Section section = ini.get("alert");
        String[] childrenNames = section.childrenNames();

        for (int i = 0; i < childrenNames.length; i++) {
            LCDApplet lcdApp = null;
            Profile.Section subSection = section.getChild(childrenNames[i]);
            String app = subSection.get("app");
            String[] param = getParams(subSection);
            boolean disable = subSection.get("disable", boolean.class);

            if (disable == false) {
                lcdApp = LCDAppletLoader.load(app, param);
            }
            if (lcdApp != null) {
                // A loaded class that is not an LCDAlertApplet is dropped without notice. An
                // enabled entry whose class cannot be loaded makes load throw and skips the
                // remaining entries.
                if (lcdApp instanceof LCDAlertApplet) {
                    ((LCDAlertApplet) lcdApp).setLCDAppletProcessor(lcdAppletProcessor);
                    alerts.add((LCDAlertApplet) lcdApp);
                    if (LCDDebug.isDebug) {
                        System.out.println("[LCDAlertManager] " + lcdApp.getLCDAppletInfo() + " Loaded");
                    }
                }
            }
        }
    }

    public void startAlertProcess() {
        Iterator iter = alerts.iterator();
        LCDAlertApplet lcdApp;
        while (iter.hasNext()) {
            lcdApp = (LCDAlertApplet) iter.next();
            lcdApp.startMonitor();
            try {
                // The pause comes after each applet, including the last, so with three alerts this
                // method returns after about six seconds.
                Thread.sleep(2000);
            } catch (InterruptedException ex) {
            }
        }

    }

    public void stopAlertProcess() {
        Iterator iter = alerts.iterator();
        LCDAlertApplet lcdApp;
        while (iter.hasNext()) {
            lcdApp = (LCDAlertApplet) iter.next();
            lcdApp.stopMonitor();
        }
    }

    public String[] getParams(Profile.Section section) {
        // Always returns five slots. Any param index that is absent or fails to read stays null,
        // so two param entries give [p0, p1, null, null, null].
        String[] params = new String[5];
        for (int i = 0; i < params.length; i++) {
            try {
                params[i] = section.get("param", i, String.class);
            } catch (Exception ex) {
            }
        }
        return params;
    }
}
