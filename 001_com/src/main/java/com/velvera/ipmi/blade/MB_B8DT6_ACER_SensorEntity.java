package com.velvera.ipmi.blade;

/**
 * Mother board sensors for the B8DT6 blade of the ACER line (model 14). Same sensor block
 * and sensor list as the B8DTT of that line (MB_B8DTT_ACER_SensorEntity).
 */
public class MB_B8DT6_ACER_SensorEntity extends MB_B8DTT_ACER_SensorEntity {
}
