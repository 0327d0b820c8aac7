/*
 * Holds named string values for one task under the placeholder names declared as constants, kept
 * in a sorted map so names come back in ascending order. InitialTask fills one per device and
 * registers it with the task manager under the flow's task id.
 */
package com.velvera.ipmi.task;

import java.util.SortedMap;
import java.util.TreeMap;

public class BTaskVariable {
    public static final String VAR_MBT_MAC_ADDRESS = "$MAC_ADDRESS";
    public static final String VAR_MBT_IP_ADDRESS = "$IP_ADDRESS";
    public static final String VAR_MBT_BOARD_ID = "$BOARD_ID";
    public static final String VAR_MBT_PRODUCT_KEY = "$PRODUCT_KEY";
    public static final String VAR_MBT_BMC_FILE_NAME = "$BMC_FILE_NAME";
    public static final String VAR_MBT_BIOS_FILE_NAME = "$BIOS_FILE_NAME";
    public static final String VAR_MBT_TASK_ID = "$TASK_ID";
    public static final String VAR_MBT_BIOS_VER_1 = "$BIOS_VER_1";
    public static final String VAR_MBT_BIOS_VER_2 = "$BIOS_VER_2";
    public static final String VAR_MBT_BMC_VER_1 = "$BMC_VER_1";
    public static final String VAR_MBT_BMC_VER_2 = "$BMC_VER_2";
    public static final String VAR_MBT_FLASH_CMD = "$BMC_FLASH_CMD";
    public static final String VAR_MBT_ECO_NUMBER = "$BMC_ECO_NUMBER";
    public static final String VAR_MBT_ECO_NOTE = "$BMC_ECO_NOTE";

    /**
     * TreeMap orders keys by String natural order, so $BIOS_FILE_NAME sorts before $BMC_FILE_NAME.
     * A repeated put replaces the earlier value.
     */
    SortedMap<String, String> variableMapping = new TreeMap<String, String>();

    public BTaskVariable() {

    }

    public void put(String name, String value) {
        variableMapping.put(name, value);
    }

    /**
     * Returns null for a name that was never put.
     */
    public String get(String name) {
        return (String) variableMapping.get(name);
    }

    /**
     * Sizes the array to the key count so toArray fills it in place; the names follow the map's
     * sorted order.
     */
    public String[] getNames() {
        String[] names = new String[variableMapping.keySet().size()];
        return (String[]) variableMapping.keySet().toArray(names);

    }

    public static void main(String args[]) {
        BTaskVariable b = new BTaskVariable();
        b.put("a", "valuea");
        b.put("b", "valueb");
        b.put("c", "valuec");
        b.put("d", "valued");
        b.put("e", "valuee");
        String[] names = b.getNames();
        for (int i = 0; i < names.length; i++) {
            System.out.println(names[i] + "," + b.get(names[i]));
        }

    }

}
