package com.velvera.ipmi.blade;

/**
 * Mother board sensors for the B8DT6/E blades (models 8, 9, 10, 13: B8DT6/E, B8DTL-E,
 * B8DTL-L, B8DTP). X8 dual socket boards like the B8DTT: the same 35 byte sensor block,
 * CPU temperatures as PECI levels (Low/Medium/High/Overheat, 7 = no CPU).
 */
public class MB_B8DT6E_SensorEntity extends MB_B8DTT_SensorEntity {
}
