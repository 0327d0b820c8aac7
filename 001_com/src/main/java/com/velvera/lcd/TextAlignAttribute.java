/*
 * Holds one of three alignment constants for a line index, left by default.
 */
package com.velvera.lcd;

public class TextAlignAttribute {

    public static final int TEXT_CENTER = 0;
    public static final int TEXT_LEFT = 1;
    public static final int TEXT_RIGHT = 2;
    public int lineIndex;
    public int textAlign = TEXT_LEFT;
}
