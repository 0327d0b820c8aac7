package com.velvera.ipmi.blade;

/**
 * Mother board sensors for the B7DCL blade (model 7). An X7 dual socket board like the
 * B7DBE family (B7DBE, B7DW3, B7DCE, B7DC3): the same 35 byte sensor block and sensor list.
 */
public class MB_B7DCL_SensorEntity extends MB_B7DBE_SensorEntity {
}
