/*
 * Per-line scroll settings: the scroll and cycle flags, position, start delay and delay counter.
 */
package com.velvera.lcd;

public class TextScrollAttribute {

    public int lineIndex;
    public boolean isScroll = true;
    public boolean isCycle = true;
    public int scrollIndex = 0;
    public int delayForStart = 5;
    public int countForDelay = 0;
}
