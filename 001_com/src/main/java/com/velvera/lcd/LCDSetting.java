/*
 * Loads the INI file named by LCDGlobal.iniFile into one shared settings object, and into static
 * debug flags on LCDDebug. getInstance creates that object on first use, and its fields keep their
 * defaults until loadSetting has run. Each section (setting, debug, start, screensaver, server) is
 * read only when the file contains it, so fields from a missing section keep their prior values.
 * The process exits with status -1 when the path is not a regular file.
 */
package com.velvera.lcd;

import java.io.File;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class LCDSetting {

    /**
     * Public, so code can read or replace the instance directly without going through getInstance.
     */
    static public LCDSetting instance = null;

    /**
     * Creates the object only on the first call, and every later call returns that same object.
     */
    static public LCDSetting getInstance() {
        if (instance == null) {
            instance = new LCDSetting();
        }

        return instance;
    }

    // Setting
    public int refreshRate;
    public int scrollRate;
    public boolean backlight;

    public String lcdType;

    public String lcdEmu;

    /**
     * Multiplier for the emulated display; loadSetting turns a value of 0 read from the file into
     * 1.
     */
    public double lcdEmuScale = 1.0;

    /**
     * loadSetting never reads this field or foreground, so they keep these initial values unless
     * other code sets them.
     */
    public short background = -1;
    public short foreground = 0;

    public String logo = "";

    // Start
    public boolean initialScreen;
    public boolean splashScreen;
    public boolean minimizeAtStart;

    // ScreenSaver
    public String screenSaverMenuItem;
    public boolean isScreenSaverEnabled;
    public int waitInSec;

    // Server
    public boolean isServerEnabled;
    public int serverPort;
    public int serverMaxConnection;

    public void writeSetting(String section, String name, Class c) {
    }

    public void loadSetting() throws Exception {

        // isFile is false both for a missing path and for a directory; either way the program ends
        // instead of throwing.
        File f = new File(LCDGlobal.iniFile);
        if (!f.isFile()) {
            System.out.println("Cannot load " + LCDGlobal.iniFile);
            System.exit(-1);
        }

        // Parse or I/O errors propagate through the declared Exception.
        Ini ini = new Ini(f);
        
        // Setting
        Profile.Section settingSection = ini.get("setting");
        if (settingSection != null) {
            refreshRate = settingSection.get("refreshrate", int.class);
            scrollRate = settingSection.get("scrollInterval", int.class);
            backlight = settingSection.get("backLight", boolean.class);
            lcdType = settingSection.get("lcdType", String.class);
            lcdEmu = settingSection.get("lcdEmu", String.class);
            lcdEmuScale = settingSection.get("lcdEmuScale", double.class);
            logo = settingSection.get("logo", String.class);

            
            // Only exactly 0 is replaced, so lcdEmuScale=0 becomes 1.0 while a negative value
            // passes through unchanged.
            if (lcdEmuScale == 0) {
                lcdEmuScale = 1;
            }
        }
        
        // Debug
        Profile.Section debugSection = ini.get("debug");
        if (debugSection != null) {
            // These are static fields, so loading changes the debug flags for the whole program.
            LCDDebug.isDebug = debugSection.get("debug", boolean.class);
            LCDDebug.isPollingKeyDebug = debugSection.get("pollingKeyDebug", boolean.class);
            LCDDebug.isRefreshDebug = debugSection.get("refreshDebug", boolean.class);
        }
        
        // Start
        Profile.Section startSection = ini.get("start");
        if (startSection != null) {
            initialScreen = startSection.get("initialScreen", boolean.class);
            splashScreen = startSection.get("splashScreen", boolean.class);
            minimizeAtStart = startSection.get("minimize", boolean.class);
        }

        // Screen Saver
        Profile.Section screenSaverSection = ini.get("screensaver");
        if (screenSaverSection != null) {
            screenSaverMenuItem = screenSaverSection.get("menuItem", String.class);
            isScreenSaverEnabled = screenSaverSection.get("enable", boolean.class);
            waitInSec = screenSaverSection.get("wait", int.class);
        }

        // Server
        Profile.Section serverSection = ini.get("server");
        if (serverSection != null) {
            // The key "enable" also appears under screensaver; lookups are per section, so the two
            // do not clash.
            isServerEnabled = serverSection.get("enable", boolean.class);
            serverPort = serverSection.get("port", int.class);
            serverMaxConnection = serverSection.get("maxConnection", int.class);
            // The server section's debug key drives only the network stub's debug flag, not
            // LCDDebug.isDebug.
            boolean isDebug = serverSection.get("debug", boolean.class);
            LCDDebug.isLCDNetStubDebug = isDebug;
        }
    }

}
