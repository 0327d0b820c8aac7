/*
 * Forwards every property change of LCDAppTablePanel's table to jTable_propertyChange, which can
 * notify the mediator about the selected row.
 */
package com.velvera.lcd.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class LCDAppTablePanel_jTable_propertyChangeAdapter implements java.beans.PropertyChangeListener {
	private LCDAppTablePanel adaptee;

	LCDAppTablePanel_jTable_propertyChangeAdapter(LCDAppTablePanel adaptee) {
		this.adaptee = adaptee;
	}
	public void propertyChange(PropertyChangeEvent evt) {
		adaptee.jTable_propertyChange(evt);
	}
}
