/*
 * Empty public class with no fields or methods.
 */
package com.velvera.lcd.ui;

public class LCDAppDescPanelManager{
}
