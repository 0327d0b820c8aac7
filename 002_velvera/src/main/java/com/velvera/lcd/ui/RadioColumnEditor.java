/*
 * Editor for Boolean table cells that reuses a single radio button. getTableCellEditorComponent
 * loads the cell's value into the button. A click on the button ends editing at once, and the
 * table then reads the new state through getCellEditorValue.
 */
package com.velvera.lcd.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * 
 * Table cell editor that edits a Boolean value with a centered radio button.
 * 
 */
class RadioColumnEditor extends AbstractCellEditor implements TableCellEditor {

  private JRadioButton theRadioButton = null;

  public RadioColumnEditor() {

    super();

    theRadioButton = new JRadioButton();
    
    theRadioButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent pEvent) {
        // Stopping on the first click commits a toggle immediately, without waiting for focus to
        // move to another cell.
        fireEditingStopped();
      }
    });    
  }

  public Component getTableCellEditorComponent(JTable pTable,
      Object pValue, boolean pIsSelected, int pRow, int pColumn) {

    theRadioButton.setHorizontalAlignment(SwingConstants.CENTER);

    // The cell value must be a non-null Boolean. Any other type causes a ClassCastException here,
    // and null causes a NullPointerException on the next line.
    Boolean lValueAsBoolean = (Boolean) pValue;

    theRadioButton.setSelected (lValueAsBoolean.booleanValue());

    return theRadioButton;
  }

  /**
   * getCellEditorValue method. This method is called after editing has stopped.
   */
  public Object getCellEditorValue() {
    return new Boolean(theRadioButton.isSelected());
  }
}
