/*
 * Stand-in for LIBSMC64, the 64-bit build of the vendor's LIBSMC library (the
 * USB driver of the 2x16 LCD panel) that com.velvera.lcd.SMCLCD registers when
 * os.arch has "64" in it. Same code as LIBSMC.c.
 */
#include "LIBSMC.c"
