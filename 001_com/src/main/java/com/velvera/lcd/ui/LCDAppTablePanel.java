/*
 * Shows the sections nested under the INI file's "menu" section as a sortable table of number,
 * group, name and enable flag, and writes the enable flags back to the file as "disable" keys.
 * Loading walks the section tree recursively, gives each section a dotted number such as "2.1" and
 * records its section path in number2Path. Saving and selection handling both find sections
 * through that map. Save writes the file; Refresh rebuilds the table from the file and selects the
 * first row; a selected row is reported to the mediator together with its section path.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.INIManager;
import com.velvera.lcd.LCDGlobal;
import com.velvera.lcd.LCDOSManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.ini4j.Ini;
import org.ini4j.Profile;

public class LCDAppTablePanel extends JPanel {	
	public ImageIcon saveIcon = new ImageIcon(getClass().getResource("/images/Save.gif"));
	public ImageIcon refreshIcon = new ImageIcon(getClass().getResource("/images/Refresh.gif"));;
	
	/**
	 * Copied once when the panel is built, so a later change to LCDGlobal.iniFile does not change
	 * which file is loaded or saved.
	 */
	String iniFile = LCDGlobal.iniFile;
	/**
	 * Maps each dotted number to its INI section path. It is never cleared, so a reload overwrites
	 * any entry that has the same number.
	 */
	HashMap<String, String> number2Path = new HashMap<String, String>();
	
	LCDAppMainMediator lcdAppMainMediator;
	/**
	 * Path last sent to the mediator, used to skip repeat notifications for the same row.
	 */
	private String currentPath = "";
	private javax.swing.ButtonGroup radioButtonGroup = new javax.swing.ButtonGroup();
	
	
	BorderLayout borderLayout1 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JTable jTable = new JTable();
	JPanel jPanel1 = new JPanel();
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JToolBar jToolBar1 = new JToolBar();
	BorderLayout borderLayout2 = new BorderLayout();

	/**
	 * Any failure while building or loading, such as a missing INI file, is only printed.
	 */
	public LCDAppTablePanel() {
		try {
			jbInit();
			
			initialUI();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jTable.addPropertyChangeListener(new LCDAppTablePanel_jTable_propertyChangeAdapter(this));
		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);		
		jButton1.addActionListener(new LCDAppTablePanel_jButton1_actionAdapter(this));
		jButton2.addActionListener(new LCDAppTablePanel_jButton2_actionAdapter(this));		
		jButton1.setToolTipText("Save");
		jButton1.setIcon(saveIcon);
		jButton2.setToolTipText("Refresh");
		jButton2.setIcon(refreshIcon);
		jToolBar1.setFloatable(false);
		jPanel1.setLayout(borderLayout2);
		
		this.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jTable);
		jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jTable.getSelectionModel().addListSelectionListener(new MyListSelectionListener(this));
		jToolBar1.add(jButton1);
		jToolBar1.add(jButton2);
		jPanel1.add(jToolBar1, BorderLayout.WEST);
		this.add(jPanel1, BorderLayout.NORTH);			
		
	}
	
	/**
	 * Refresh also runs this method, and each run installs a fresh model, so rows from earlier
	 * loads do not pile up.
	 */
	public void initialUI() throws Exception {
		INIManager.getInstance().init();
		initialTableHead();
		loadContent();
	}
	
	public void initialTableHead() {
		Object[] columns = { "Number", "Group", "Name", "Enable" };
		DefaultTableModel dtm = new DefaultTableModel(columns, 0);
		
		// loadContent and writeLCDAppConf cast the model back to TableSorter and unwrap the
		// DefaultTableModel, so the table must keep this pairing.
		TableSorter ts = new TableSorter(dtm);
		jTable.setModel(ts);
		ts.setTableHeader(jTable.getTableHeader());
	}
	
	public void loadContent() throws Exception {
		File f = new File(iniFile);
		if (f.isFile() == false)
			throw new Exception("Cannot load " + iniFile);
		
		TableSorter ts = (TableSorter) jTable.getModel();  
	    DefaultTableModel dtm = (DefaultTableModel) ts.getTableModel();

		Ini ini = new Ini(f);
		Profile.Section section = ini.get("menu");
		loadLCDAppConf(null, section, dtm);
	}
	
	/**
	 * Handles one level of child sections and recurses into any child that has children. Only
	 * children of a titled section become rows, grouped under that title. A section without a
	 * title numbers its children 1, 2, … and adds no rows of its own. Example: if "menu" has no
	 * title and its second child, titled Games, has a child titled Tetris, the result is one row:
	 * 2.1 / Games / Tetris.
	 */
	public void loadLCDAppConf(String parentNumber, Profile.Section section, DefaultTableModel dtm) {
		String parentTitle = section.get("title");

		String[] childrenNames = section.childrenNames();
		for (int i = 0; i < childrenNames.length; i++) {
			Profile.Section subSection = section.getChild(childrenNames[i]);  
			String path = subSection.getName();
			String app = subSection.get("app");
			String title = subSection.get("title");
			String number = parentTitle == null ? "" + (i + 1) : parentNumber + "." + (i + 1);
			boolean isDisable = subSection.get("disable", boolean.class);
			number2Path.put(number, path);
			
			// add to table
			if (parentTitle != null) {
				Object[] row = new Object[5];
				
				row[0] = number;
				row[1] = parentTitle;
				row[2] = title;
				// The file stores a disable flag, so the Enable column holds its negation.
				row[3] = new Boolean(!isDisable);
				dtm.addRow(row);		
			}
			
			// call recursively
			if (subSection.childrenNames().length != 0)
				loadLCDAppConf(number, subSection, dtm);
		}
	}
	
	/**
	 * Reopens the file and, for each row, sets "disable" on the row's section when the row is not
	 * enabled and removes the key when it is; then stores the file. Rows are read from the
	 * unsorted model, so the view's sort order does not matter.
	 */
	public void writeLCDAppConf() throws Exception {
		File f = new File(iniFile);
		if (f.isFile() == false)
			throw new Exception("Cannot load " + iniFile);
		
		TableSorter ts = (TableSorter) jTable.getModel();  
	    DefaultTableModel dtm = (DefaultTableModel) ts.getTableModel();
		
		Ini ini = new Ini(f);
				
		int rawCount = dtm.getRowCount();
		for (int i = 0; i < rawCount; i++) {
			String number = (String) dtm.getValueAt(i, 0);
			Boolean isEnable = (Boolean) dtm.getValueAt(i, 3);
			
			String path = number2Path.get(number);
			Profile.Section section = ini.get(path);
			
			if (isEnable == false)
				section.add("disable", !isEnable);
			else 
				section.remove("disable");
		}
		ini.store();
	}
	
	public void jTable_vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException {	
		System.out.println("vetoable");
		return;
	}
	
	/**
	 * Runs on every property change of the table. When a row is selected, it clears currentPath so
	 * the mediator is told again even if the path has not changed.
	 */
	public void jTable_propertyChange(PropertyChangeEvent evt) {
		int row = jTable.getSelectedRow();
		if (row < 0)
			return;
		
		String number = (String) jTable.getModel().getValueAt(row, 0);
		Boolean isEnable = (Boolean) jTable.getModel().getValueAt(row, 3);
		
		String path = number2Path.get(number);
		currentPath = "";
		jtableValueChanged();
		return;
	}
	
	public void jtableValueChanged() {
		int row = jTable.getSelectedRow();
		if (row < 0)
			return;
		
		String number = (String) jTable.getModel().getValueAt(row, 0);
		String group = (String) jTable.getModel().getValueAt(row, 1);
		Boolean isEnable = (Boolean) jTable.getModel().getValueAt(row, 3);
		
		String path = number2Path.get(number);
		// This compares references, which still catches a repeated selection because number2Path
		// returns the same String object each time.
		if (currentPath == path)
			return;
		currentPath = path;
		// setLCDAppMainMediator must be called before any row is selected.
		lcdAppMainMediator.tableItemChanged(number, group, path, isEnable);
	}
	
	/**
	 * Save failures, including a missing file, are dropped without any feedback.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		try {
			writeLCDAppConf();
		} catch (Exception ex) {
		}
	}

	public void jButton2_actionPerformed(ActionEvent e) {
		try {
			initialUI();
			selectFirstRow();
		} catch (Exception ex) {
		}
	}

	public void setLCDAppMainMediator(LCDAppMainMediator lcdAppMainMediator) {
		this.lcdAppMainMediator = lcdAppMainMediator;
	}

	public void selectFirstRow() {
		jTable.changeSelection(0, 3, false, false);
	}
	
	/**
	 * Queues the restart on the Swing event thread instead of running it inside the click handler.
	 */
	public void jreStartLCDButton_actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){ 
				LCDOSManager.getInstance().lcdOS.restartOS();
			}
		});
	}
	
}
