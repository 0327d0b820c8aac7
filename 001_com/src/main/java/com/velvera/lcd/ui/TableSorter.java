package com.velvera.lcd.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by a column. A
 * click on a column header of the table sorts by that column: ascending,
 * descending, then back to the order of the model.
 */
public class TableSorter extends AbstractTableModel {
	TableModel tableModel;
	JTableHeader tableHeader;
	int sortColumn = -1;
	int direction = 0; // 1 ascending, -1 descending, 0 model order
	Integer[] viewToModel;

	MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int viewColumn = tableHeader.columnAtPoint(e.getPoint());
			if (viewColumn == -1) {
				return;
			}
			int column = tableHeader.getColumnModel().getColumn(viewColumn).getModelIndex();
			if (column != sortColumn) {
				sortColumn = column;
				direction = 1;
			} else {
				direction = direction == 1 ? -1 : (direction == -1 ? 0 : 1);
			}
			viewToModel = null;
			fireTableDataChanged();
		}
	};

	TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			if (direction == 0) {
				fireTableChanged(new TableModelEvent(TableSorter.this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
				return;
			}
			viewToModel = null;
			fireTableDataChanged();
		}
	};

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(modelListener);
	}

	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	/**
	 * The row of the model shown at the given row of the view.
	 */
	public int modelIndex(int viewRow) {
		if (direction == 0) {
			return viewRow;
		}
		if (viewToModel == null) {
			viewToModel = new Integer[tableModel.getRowCount()];
			for (int i = 0; i < viewToModel.length; i++) {
				viewToModel[i] = new Integer(i);
			}
			Arrays.sort(viewToModel, new Comparator() {
				public int compare(Object o1, Object o2) {
					Object v1 = tableModel.getValueAt(((Integer) o1).intValue(), sortColumn);
					Object v2 = tableModel.getValueAt(((Integer) o2).intValue(), sortColumn);
					int c;
					if (v1 == null || v2 == null) {
						c = v1 == null ? (v2 == null ? 0 : -1) : 1;
					} else if (v1 instanceof Comparable && v1.getClass() == v2.getClass()) {
						c = ((Comparable) v1).compareTo(v2);
					} else {
						c = v1.toString().compareTo(v2.toString());
					}
					return c * direction;
				}
			});
		}
		return viewToModel[viewRow].intValue();
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	/**
	 * The class of the model's column; where the model says only Object, the
	 * class of the column's values, so that Boolean columns show check boxes.
	 */
	public Class getColumnClass(int column) {
		Class c = tableModel.getColumnClass(column);
		if (c == Object.class && tableModel.getRowCount() > 0 && tableModel.getValueAt(0, column) != null) {
			c = tableModel.getValueAt(0, column).getClass();
		}
		return c;
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
