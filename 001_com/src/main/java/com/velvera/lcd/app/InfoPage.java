/*
 * Holds the ordered, growable list of text lines for one page. The constructors and the
 * createInfoPage factories add one to four lines in argument order, and add() appends more lines
 * after them.
 */
package com.velvera.lcd.app;

import java.util.ArrayList;

/**
 *
 * A LCD data container holding the lines of one page
 */
public class InfoPage {

    /**
     * This list is public and mutable, so callers can change it directly. size() and line() read
     * this same list.
     */
    public ArrayList<String> lines = new ArrayList<String>();

    public InfoPage() {
    }

    public InfoPage(String l1) {
        lines.add(l1);
    }

    public InfoPage(String l1, String l2) {
        lines.add(l1);
        lines.add(l2);
    }

    public InfoPage(String l1, String l2, String l3) {
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
    }

    public InfoPage(String l1, String l2, String l3, String l4) {
        lines.add(l1);
        lines.add(l2);
        lines.add(l3);
        lines.add(l4);
    }

    public void add(String l) {
        lines.add(l);
    }

    public int size() {
        return lines.size();
    }

    /**
     * The index is zero-based. Any index outside 0..size()-1 makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public String line(int index) {
        return lines.get(index);
    }

    /**
     * Each factory only forwards to the constructor with the same arguments. For example,
     * createInfoPage("a", "b") gives a page whose size() is 2.
     */
    public static InfoPage createInfoPage(String l1) {
        InfoPage p = new InfoPage(l1);
        return p;
    }

    public static InfoPage createInfoPage(String l1, String l2) {
        InfoPage p = new InfoPage(l1, l2);
        return p;
    }

    public static InfoPage createInfoPage(String l1, String l2, String l3) {
        InfoPage p = new InfoPage(l1, l2, l3);
        return p;
    }

    public static InfoPage createInfoPage(String l1, String l2, String l3,
            String l4) {
        InfoPage p = new InfoPage(l1, l2, l3, l4);
        return p;
    }
}
