package com.velvera.lcd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvera.lcd.LCDFixture;
import com.velvera.lcd.LCDOSManager;
import com.velvera.lcd.LCDSetting;

import java.awt.Component;
import java.awt.Container;
import java.awt.SystemTray;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * LCDMainUI: its settings panel saves to lcd.conf, and what it saved is read
 * back after a restart.
 */
public class LCDMainUITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    String tmpdir = System.getProperty("java.io.tmpdir");

    @After
    public void close() {
        LCDMainUI ui = LCDMainUI.instance;
        if (ui != null) {
            LCDAppDemoPanel demo = (LCDAppDemoPanel) find(ui.getContentPane(), LCDAppDemoPanel.class);
            if (demo != null && demo.lcdOSDemo != null) { // the demo LCD starts no screen saver, which its stopOS() expects
                demo.lcdOSDemo.getLcdAppletProcessor().stopProcessor();
                demo.lcdOSDemo.getLCDPanel().turnOff();
            }
            if (ui.lcdSystemTray.isIsCreateSystemTray()) {
                SystemTray.getSystemTray().remove(ui.lcdSystemTray.trayIcon);
            }
            ui.dispose();
        }
        if (LCDOSManager.getInstance().lcdOS != null) {
            LCDOSManager.getInstance().lcdOS.stopOS();
        }
        AppLock.releaseLock();
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    static Component find(Container c, Class k) {
        for (Component x : c.getComponents()) {
            if (k.isInstance(x)) {
                return x;
            }
            if (x instanceof Container && find((Container) x, k) != null) {
                return find((Container) x, k);
            }
        }
        return null;
    }

    @Test(timeout = 20000)
    public void settingAppliedInTheUIIsReadBackAfterRestart() throws Exception {
        LCDFixture.useStubLibrary();
        File conf = LCDFixture.confCopy(tmp.getRoot(), "start", "splashScreen", "false");
        System.setProperty("java.io.tmpdir", tmp.getRoot().getPath()); // the single-instance lock file

        LCDMainUI.main(new String[] {conf.getPath()});
        assertTrue(LCDMainUI.getInstance().isVisible());
        final LCDSettingConfigPanel panel = (LCDSettingConfigPanel) find(LCDMainUI.getInstance().getContentPane(), LCDSettingConfigPanel.class);
        assertEquals("500", panel.jScrollIntevalComboBox.getSelectedItem());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                panel.jScrollIntevalComboBox.setSelectedItem("1000");
                panel.jBackLightOffRadioButton.setSelected(true);
                panel.jUpdateButton.doClick();
            }
        });

        LCDSetting setting = new LCDSetting();
        setting.loadSetting();
        assertEquals(1000, setting.scrollRate);
        assertFalse(setting.backlight);
        LCDSettingConfigPanel reopened = new LCDSettingConfigPanel();
        assertEquals("1000", reopened.jScrollIntevalComboBox.getSelectedItem());
        assertTrue(reopened.jBackLightOffRadioButton.isSelected());
    }
}
