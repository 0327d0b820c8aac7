/*
 * Edits a table column of Boolean values with one shared radio button. When the table asks for the
 * editor component, the button is set to the cell's current value. A click on the button ends
 * editing at once, and the table then reads the new state back as a Boolean.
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

class RadioColumnEditor extends AbstractCellEditor implements TableCellEditor
{
  // this button is the editor
  private JRadioButton theRadioButton;
  
  public RadioColumnEditor()
  {
    // pushing the button stops editing
     theRadioButton = new JRadioButton();
     // Firing editing-stopped on each click makes the table fetch and store the value right after
     // the toggle, without waiting for focus to move.
     theRadioButton.addActionListener( new ActionListener()
                                      {
                                          public void actionPerformed( ActionEvent e )
                                          {
                                            fireEditingStopped();
                                          }
                                        }
                                    );    
     
  }
  
  public Component getTableCellEditorComponent( JTable table,
                                                Object value,
                                                boolean isSelected,
                                                int row, int col )
  {
    
    theRadioButton.setHorizontalAlignment(SwingConstants.CENTER);
    
    // The cell value must be a non-null Boolean. Another type throws ClassCastException, and null
    // fails on the booleanValue call.
    Boolean lValueAsBoolean = (Boolean) value;
    
    theRadioButton.setSelected( lValueAsBoolean.booleanValue() );
    
    return( theRadioButton );
  }

  public Object getCellEditorValue()
  {
    // the new state of the radio button after editing
    return( new Boolean( theRadioButton.isSelected()));
  }
  
}
