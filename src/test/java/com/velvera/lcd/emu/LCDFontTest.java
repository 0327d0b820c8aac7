package com.velvera.lcd.emu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/**
 * The glyphs that LCDFont cuts out of /images/charset_GreenB.gif.
 */
public class LCDFontTest {

    static String pixels(BufferedImage img) {
        return Arrays.toString(img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth()));
    }

    @Test
    public void everyPrintableCharacterHasItsOwnGlyph() {
        LCDFont font = new LCDFont();
        String blank = pixels(font.getFont(' '));
        Set<String> seen = new HashSet<String>();
        for (char c = '!'; c <= '~'; c++) {
            BufferedImage glyph = font.getFont(c);
            assertEquals(33, glyph.getWidth());
            assertEquals(34, glyph.getHeight());
            String p = pixels(glyph);
            assertFalse("blank glyph for " + c, p.equals(blank));
            assertTrue("same glyph as another character: " + c, seen.add(p));
        }
        assertEquals("characters outside 0x20-0x7f show as blank", blank, pixels(font.getFont('\u00e9')));
    }
}
