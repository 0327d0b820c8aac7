package com.velvera.lcd.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvera.lcd.LCDFixture;

import java.io.File;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The LCD menu read from lcd.conf: numbering, disabled items, and items whose
 * applet cannot be loaded.
 */
public class LCDMenuItemManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static LCDMenuItem find(LCDMenuItem item, String path) {
        if (path.equals(item.getPath())) {
            return item;
        }
        for (Iterator i = item.getSubMenu().iterator(); i.hasNext();) {
            LCDMenuItem found = find((LCDMenuItem) i.next(), path);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void disabledItemsLeaveTheMenuAndMissingAppletsShowUnavailable() throws Exception {
        File conf = LCDFixture.confCopy(tmp.getRoot(),
                "menu/system/cpu", "disable", "true",
                "menu/option/about", "app", "com.velvera.lcd.app.NoSuchApplet");
        LCDMenuItem root = new LCDMenuItemManager().load(conf.getPath());

        LCDMenuItem system = root.getFirstChild();
        assertEquals("1.", system.getNumber());
        assertNull(find(root, "menu/system/cpu"));
        LCDMenuItem first = system.getFirstChild();
        assertEquals("menu/system/ram", first.getPath());
        assertEquals("1.2", first.getNumber()); // numbers stay those of lcd.conf, as in the settings table
        assertEquals("mem_info", first.getParams()[0]);

        LCDMenuApplet menu = new LCDMenuApplet(null);
        assertTrue(menu.loadLCDApplet(first) instanceof LCDSigarApplet);
        LCDApplet missing = menu.loadLCDApplet(find(root, "menu/option/about"));
        LCDApplet noApp = menu.loadLCDApplet(find(root, "menu/option"));
        assertEquals("Unavailable", ((LCDMessageAlertApplet) missing).line1);
        assertEquals("Unavailable", ((LCDMessageAlertApplet) noApp).line1);
    }
}
