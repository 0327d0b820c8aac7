package com.velvera.lcd.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppLockTest {

    @Test
    public void onlyOneHolderOfAKeyUntilReleased() throws Exception {
        String key = "LCD_APPLOCK_TEST_" + System.nanoTime();
        try {
            assertTrue(AppLock.setLock(key));
            assertFalse("a second start must be refused", AppLock.setLock(key));
            AppLock.releaseLock();
            assertTrue(AppLock.setLock(key));
        } finally {
            AppLock.releaseLock();
        }
    }
}
