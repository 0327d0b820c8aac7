package com.velvera.ipmi.microblade;

import com.velvera.ipmi.ByteUtility;

/**
 * The 7 byte gigabit switch part at the end of a switch information record (SwitchInfo).
 */
public class GB extends AbstractModuleInfo {

    @Override
    public String toString() {
        return "\nRAW =" + ByteUtility.bytesToHex(raw);
    }
}
