/*
 * Holds up to four display lines in public fields. The two-argument constructor leaves line3 and
 * line4 null.
 */
package com.velvera.lcd.app;

/**
 *
 * Simple Data containter!!
 */
public class InfoPair {

    public String line1;
    public String line2;
    public String line3;
    public String line4;

    public InfoPair(String l1, String l2) {
        this.line1 = l1;
        this.line2 = l2;
    }
    
    public InfoPair(String l1, String l2,String l3,String l4) {
        this.line1 = l1;
        this.line2 = l2;
        this.line3 = l3;
        this.line4 = l4;
    }

    @Override
    public String toString() {
        // Only the first two lines appear, each followed by a newline, as in "A\nB\n". line3 and
        // line4 are left out.
        return line1 + "\n" + line2 + "\n";
    }
}
