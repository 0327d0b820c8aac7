/*
 * Stand-in for MCP64, the 64-bit build of the vendor's MCP library (the USB
 * driver of the 4x12 OLED panel) that com.velvera.lcd.SMCOLED registers when
 * os.arch has "64" in it. Same code as MCP.c.
 */
#include "MCP.c"
