/*
 * Edits the LCD display settings and the screen saver choice in a Swing panel, moving values
 * between the widgets and the INIManager configuration. The constructor lays out the widgets in
 * jbInit, then myInit fills the combo boxes and button groups and calls load, so every widget
 * exists before a value is set into it. load reads each setting into its widget and registers the
 * panel as the screen saver manager's observer; update then drives the countdown label. write does
 * the reverse on Apply, pushes backlight and scroll interval to the running LCD, ends a running
 * screen saver applet and makes the manager reload its settings and renew its timer. Small adapter
 * classes forward each listener event to the matching handler method here.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.INIManager;
import com.velvera.lcd.LCDOSManager;
import com.velvera.lcd.LCDScreenSaverManager;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Configuration panel for the LCD settings and the screen saver.
 */
public class LCDSettingConfigPanel
    extends JPanel implements Observer{

	/**
	 * Display titles for the Select screen saver choices; title i pairs with
	 * selectScreenSaverMenuItem[i], so both arrays must keep the same length and order.
	 */
	String[] selectScreenSaverTitle= {
			"CPU&MEM Used",
			"CPU&MEM Free",
			"CPU Usage",
			"Memory Usage",
			"HDD Usage",
			"HDD I/O Usage",
			"Network Usage",
			"Up Time"
	};

	/**
	 * Menu paths stored in the configuration for each title; helpLoadScreenSaverSetting turns a
	 * stored path into an index, and helpWriteScreenSaverSetting writes the path at the combo's
	 * selected index.
	 */
	String[] selectScreenSaverMenuItem= {
			"menu/monitor/cpu_mem_used",
			"menu/monitor/cpu_mem_free",
			"menu/monitor/cpu",
			"menu/monitor/memory",
			"menu/monitor/hdd",
			"menu/monitor/hddio",
			"menu/monitor/network",
			"menu/monitor/uptime"
	};

	
  /**
   * Allowed scroll intervals in milliseconds, shown in this order, so a combo index is also an
   * index into this array.
   */
  int[] scrollInteval = {400, 500, 800, 1000, 2000};

  /**
   * Makes the two backlight radio buttons mutually exclusive.
   */
  ButtonGroup gb = new ButtonGroup();
  /**
   * Groups the four screen saver source buttons so at most one is selected.
   */
  ButtonGroup gb2 = new ButtonGroup();

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
  JLabel jLabel1 = new JLabel();
  JComboBox jScrollIntevalComboBox = new JComboBox();
  JLabel jLabel2 = new JLabel();
  JRadioButton jBackLightOnRadioButton = new JRadioButton();
  JRadioButton jBackLightOffRadioButton = new JRadioButton();
  JCheckBox jInitialScreenCheckBox = new JCheckBox();
  JCheckBox jSplashScreenCheckBox = new JCheckBox();
  JPanel jPanel2 = new JPanel();
  BorderLayout borderLayout2 = new BorderLayout();
  JButton jUpdateButton = new JButton();
  JButton jReloadButton = new JButton();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel3 = new JLabel();
  JCheckBox jIsScreenSaverEnabledCheckBox = new JCheckBox();
  JLabel jLabel4 = new JLabel();
  JComboBox jSelectComboBox = new JComboBox();
  JSpinner jWaitInMinSpinner = new JSpinner();
  JPanel jPanel4 = new JPanel();
  TitledBorder titledBorder2 = new TitledBorder("");
  JRadioButton jDateTimeRadioButton = new JRadioButton();
  JRadioButton jMessageRadioButton = new JRadioButton();
  JRadioButton jSelectRadioButton = new JRadioButton();
  JLabel jCountDownLabel = new JLabel();
  JButton jSaveScreenTestButton = new JButton();
  JRadioButton jRemoteMessageRadioButton = new JRadioButton();
  JCheckBox jIsMinimizeAtStartCheckBox = new JCheckBox();

  /**
   * Failures from building or initialising are only printed; load failures are caught inside
   * myInit and shown as a dialog instead.
   */
  public LCDSettingConfigPanel() {
    try {
      jbInit();
      myInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Must run after jbInit. The combo boxes are filled before load because load selects entries by
   * index, and JComboBox rejects an index outside its items.
   */
  public void myInit() {

    gb.add(jBackLightOnRadioButton);
    gb.add(jBackLightOffRadioButton);

    // One item per interval, as text, so combo index i shows scrollInteval[i].
    for (int i = 0; i < scrollInteval.length; i++) {
      jScrollIntevalComboBox.addItem("" + scrollInteval[i]);
    }
    
    gb2.add(jDateTimeRadioButton);
    gb2.add(jMessageRadioButton);
    gb2.add(jRemoteMessageRadioButton);
    gb2.add(jSelectRadioButton);
    
    // Bounded by the menu path array but adds titles, which relies on both arrays having equal
    // length.
    for (int i = 0; i < selectScreenSaverMenuItem.length; i++) {
      jSelectComboBox.addItem(selectScreenSaverTitle[i]);
    }
    
    // Wait time in minutes, from 1 to 100 in steps of 1, starting at 1; load raises stored values
    // below one minute to 1.
    SpinnerModel numberModel = new SpinnerNumberModel(1, 1, 100, 1);
    jWaitInMinSpinner.setModel(numberModel);
    
    // A failed load leaves the widgets in their default state and only reports it in a dialog over
    // the main window.
    try {
	  load();
	} catch (Exception ex) {
		JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Load conf error");
	}
	
	// The Test button is laid out and wired to a handler, but stays hidden.
	jSaveScreenTestButton.setVisible(false);

  }

  /**
   * jPanel1 and jPanel4 use a null layout, so every child needs explicit bounds; Apply and Reload
   * sit in jPanel3 at the east side of the bottom strip jPanel2. The titled borders are recreated
   * here because the field initialisers gave them empty titles.
   */
  private void jbInit() throws Exception {
    titledBorder2 = new TitledBorder("Screen Saver Applet");
    titledBorder1 = new TitledBorder("Configuration");
    this.setLayout(borderLayout1);
    this.setBorder(titledBorder1);
    jPanel1.setLayout(null);
    jLabel1.setToolTipText("Scroll Interval");
    jLabel1.setText("Scroll Interval");
    jLabel1.setBounds(new Rectangle(14, 10, 115, 15));
    jScrollIntevalComboBox.setBounds(new Rectangle(137, 6, 114, 23));
    jLabel2.setToolTipText("Back Light");
    jLabel2.setText("Back Light");
    jLabel2.setBounds(new Rectangle(14, 41, 95, 15));
    jBackLightOnRadioButton.setText("On");
    jBackLightOnRadioButton.setBounds(new Rectangle(113, 41, 46, 23));
    jBackLightOffRadioButton.setText("OFF");
    jBackLightOffRadioButton.setBounds(new Rectangle(160, 41, 95, 23));
    jInitialScreenCheckBox.setToolTipText("Initial Screen at Start (requires restart LCD)");
    jInitialScreenCheckBox.setText("Initial Screen at Start (requires restart LCD)");
    jInitialScreenCheckBox.setBounds(new Rectangle(10, 69, 470, 23));
    
    jInitialScreenCheckBox.addActionListener(new
      LCDSettingConfigPanel_jInitialScreenCheckBox_actionAdapter(this));
    
    jSplashScreenCheckBox.setToolTipText("Splash Screen at Start (requires restart LCD)");
    jSplashScreenCheckBox.setText("Splash Screen at Start (requires restart LCD)");
    jSplashScreenCheckBox.setBounds(new Rectangle(10, 99, 476, 23));
    jSplashScreenCheckBox.addActionListener(new
    	LCDSettingConfigPanel_jSplashScreenCheckBox_actionAdapter(this));
    
    jPanel2.setLayout(borderLayout2);
    jUpdateButton.setText("Apply");

    jUpdateButton.addActionListener(new
    	LCDSettingConfigPanel_jUpdateButton_actionAdapter(this));
    
    jReloadButton.setText("Reload");
    jReloadButton.addActionListener(new
    		LCDSettingConfigPanel_jReloadButton_actionAdapter(this));

    jLabel3.setText("ms");
    jLabel3.setBounds(new Rectangle(263, 11, 35, 15));
    jIsScreenSaverEnabledCheckBox.setToolTipText("Screen Saver, Wait");
    jIsScreenSaverEnabledCheckBox.setActionCommand("Screen Saver Wait");
    jIsScreenSaverEnabledCheckBox.setText("Screen Saver, Wait");
    jIsScreenSaverEnabledCheckBox.setBounds(new Rectangle(10, 156, 147, 23));
    
    // The item listener, not the action listener, switches the dependent controls on and off,
    // because it reacts to any change of the selected state.
    jIsScreenSaverEnabledCheckBox.addItemListener(new
    	LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_itemAdapter(this));     
    
    jIsScreenSaverEnabledCheckBox.addActionListener(new
    	LCDSettingConfigPanel_jIsScreenSaverEnabledCheckBox_actionAdapter(this));
    
    jLabel4.setToolTipText("");
    jLabel4.setText("mins");
    jLabel4.setBounds(new Rectangle(229, 162, 35, 15));
    jSelectComboBox.setBounds(new Rectangle(137, 98, 176, 23));
    
    // Choosing any entry in this combo also selects the Select radio button, including entries
    // chosen by code in helpLoadScreenSaverSetting.
    jSelectComboBox.addItemListener(new
        	LCDSettingConfigPanel_jSelectComboBox_itemAdapter(this));    
  
    jWaitInMinSpinner.setBounds(new Rectangle(159, 157, 61, 22)); 
    jPanel4.setBorder(titledBorder2);
    jPanel4.setBounds(new Rectangle(14, 196, 349, 137));
    jPanel4.setLayout(null);
    jDateTimeRadioButton.setToolTipText("Date and Time");
    jDateTimeRadioButton.setText("Date and Time");
    jDateTimeRadioButton.setBounds(new Rectangle(20, 26, 178, 23));
    jDateTimeRadioButton.addActionListener(new 
    	LCDSettingConfigPanel_jDateTimeRadioButton_actionAdapter(this));
    
    jMessageRadioButton.setToolTipText("Local Message");
    jMessageRadioButton.setText("Local Message");
    jMessageRadioButton.setBounds(new Rectangle(20, 49, 181, 23));
    
    jMessageRadioButton.addActionListener(new
    	LCDSettingConfigPanel_jMessageRadioButton_actionAdapter(this));    
    
    
    jSelectRadioButton.setToolTipText("Select");
    jSelectRadioButton.setText("Select");
    jSelectRadioButton.setBounds(new Rectangle(20, 98, 100, 23));
    
    jSelectRadioButton.addActionListener(new
        	LCDSettingConfigPanel_jSelectRadioButton_actionAdapter(this));        
    
    
    jCountDownLabel.setBounds(new Rectangle(272, 162, 270, 15));
    jSaveScreenTestButton.setBounds(new Rectangle(373, 132, 59, 23));
    jSaveScreenTestButton.setText("Test");
    
    // The Test button is wired through the jButton1 adapter, which calls
    // jSaveScreenTestButton_actionPerformed.
    jSaveScreenTestButton.addActionListener(new
    		LCDSettingConfigPanel_jButton1_actionAdapter(this));    
    jRemoteMessageRadioButton.setToolTipText("Remote Message");
    jRemoteMessageRadioButton.setText("Remote Message");
    jRemoteMessageRadioButton.setBounds(new Rectangle(20, 73, 204, 23));
    
    jRemoteMessageRadioButton.addActionListener(new
        	LCDSettingConfigPanel_jRemoteMessageRadioButton_actionAdapter(this));    
    
    jIsMinimizeAtStartCheckBox.setToolTipText("Minimize at Start");
    jIsMinimizeAtStartCheckBox.setText("Minimize at Start");
    jIsMinimizeAtStartCheckBox.setBounds(new Rectangle(10, 130, 235, 23));
    
    
    
    
    jPanel1.add(jLabel1);
    jPanel1.add(jLabel2);
    jPanel1.add(jBackLightOnRadioButton);
    jPanel1.add(jInitialScreenCheckBox);
    jPanel1.add(jSplashScreenCheckBox);
    jPanel1.add(jBackLightOffRadioButton);
    jPanel1.add(jCountDownLabel);
    jPanel1.add(jWaitInMinSpinner);
    jPanel1.add(jLabel4);
    jPanel1.add(jScrollIntevalComboBox);
    jPanel1.add(jLabel3);
    jPanel1.add(jIsScreenSaverEnabledCheckBox);
    jPanel1.add(jIsMinimizeAtStartCheckBox);
    jPanel1.add(jSaveScreenTestButton);
    jPanel1.add(jPanel4);      
    jPanel4.add(jDateTimeRadioButton);
    jPanel4.add(jMessageRadioButton);    
    jPanel4.add(jRemoteMessageRadioButton);        
    jPanel4.add(jSelectRadioButton);
    jPanel4.add(jSelectComboBox);
    
    // The bottom strip holds the Apply and Reload buttons; the absolute-layout settings area fills
    // the centre.
    this.add(jPanel2, BorderLayout.SOUTH);
    jPanel3.add(jUpdateButton);
    jPanel3.add(jReloadButton);
    this.add(jPanel1, BorderLayout.CENTER);
    jPanel2.add(jPanel3, BorderLayout.EAST);
  }

  /**
   * Asks INIManager to reload before reading, so the widgets reflect the stored configuration
   * instead of values changed since the last load. Reload calls this again, which is why observer
   * registration below is reset first.
   */
  public void load() throws Exception {
	INIManager.getInstance().reload();
	
	// set scroll inteval
	int inteval = INIManager.getInstance().getConfigScrollInteval();
	// Linear search for the stored interval; a value outside the list, such as 600, leaves the
	// combo's current selection unchanged.
	for (int i = 0 ; i < scrollInteval.length; i++) {
	    if (inteval == scrollInteval[i]) {
	      jScrollIntevalComboBox.setSelectedIndex(i);
	      break;
	    }
	  }

	// set back light
	boolean light = INIManager.getInstance().getConfigBackLight();
	// Both buttons are set explicitly so the pair matches the stored flag whatever was selected
	// before.
	if (light) {
		jBackLightOnRadioButton.setSelected(true);
		jBackLightOffRadioButton.setSelected(false);
	}
	else {
		jBackLightOnRadioButton.setSelected(false);
		jBackLightOffRadioButton.setSelected(true);
	}

	
    boolean initialScreen= INIManager.getInstance().isConfigInitialScreenAtStart();
	if (initialScreen) {
		jInitialScreenCheckBox.setSelected(true);
	}
	else {
		jInitialScreenCheckBox.setSelected(false);
	}
    
    
	
    boolean splashScreen= INIManager.getInstance().isConfigSplashScreenAtStart();
	if (splashScreen) {
		jSplashScreenCheckBox.setSelected(true);
	}
	else {
		jSplashScreenCheckBox.setSelected(false);
	}

	boolean isScreenSaverEnabled = INIManager.getInstance().isScreenSaverEnabled();
	if (isScreenSaverEnabled) {
		jIsScreenSaverEnabledCheckBox.setSelected(true);
	}
	else {
		jIsScreenSaverEnabledCheckBox.setSelected(false);	
	}


	boolean isMinimizeAtStart = INIManager.getInstance().isConfigMinimizeAtStart();
	if (isMinimizeAtStart) {
		jIsMinimizeAtStartCheckBox.setSelected(true);
	}
	else {
		jIsMinimizeAtStartCheckBox.setSelected(false);	
	}	
	
	// The configuration stores seconds but the spinner shows minutes. Integer division truncates,
	// so 150 s shows as 2 and Apply writes back 120; 30 s gives 0, which is raised to the spinner
	// minimum of 1.
	int waitInSec = INIManager.getInstance().getScreenSaverWaitInSec();
	int waitInMins= waitInSec/60;
	
	if (waitInMins < 1) {
		waitInMins= 1;
	}
	
	jWaitInMinSpinner.setValue(new Integer(waitInMins));
	
	// Selects the source radio button and combo entry from the stored menu path.
	helpLoadScreenSaverSetting();
	
	// Removing every observer before adding this panel keeps repeated loads from registering it
	// more than once; it also drops any other observer the manager had.
	LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().deleteObservers();
	LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().addObserver(this);
	
	// Called directly because setSelected fires no item event when the state does not change; the
	// handler ignores its event, so null is passed.
	jIsScreenSaverEnabledCheckBox_itemStateChanged(null);
	
	// Runs after the enable pass above, which turns the combo on whenever the saver is enabled,
	// and narrows it to the case where Select is the chosen source.
	if (jSelectRadioButton.isSelected()) {
		jSelectComboBox.setEnabled(true);
	}
	else {
		jSelectComboBox.setEnabled(false);
	}
	

  }

  /**
   * Writes the general settings first, then applies backlight and scroll interval to the running
   * LCD, then stores the screen saver settings, and only then ends a running saver and has the
   * manager reload and restart its timer.
   */
  public void write() throws Exception {
    // Falls back to 400 ms if the selected item cannot be parsed; the parse failure is swallowed.
    int inteval = 400;
    try {
      inteval = Integer.parseInt( (String) jScrollIntevalComboBox.
                                 getSelectedItem());
    }
    catch (Exception ex) {}
    INIManager.getInstance().setConfigScrollInteval(inteval);

    // If neither backlight button is selected, light stays false.
    boolean light = false;
    if (jBackLightOnRadioButton.isSelected()) {
      light = true;
    }
    if (jBackLightOffRadioButton.isSelected()) {
      light = false;
    }
    INIManager.getInstance().setConfigBackLight(light);
    
	boolean initialScreen = jInitialScreenCheckBox.isSelected();
	INIManager.getInstance().setConfigInitialScreenAtStart(initialScreen);
    
	
	boolean splashScreen = jSplashScreenCheckBox.isSelected();	
	INIManager.getInstance().setConfigSplashScreenAtStart(splashScreen);
	
	
	boolean minimizeAtStart = jIsMinimizeAtStartCheckBox.isSelected();
	INIManager.getInstance().setConfigMinimizeAtStart(minimizeAtStart);
	
	// Applies the new backlight and scroll interval to the running LCD straight away.
	LCDOSManager.getInstance().lcdOS.setBackLight(light);
    LCDOSManager.getInstance().lcdOS.setScrollInteval(inteval);
    
    boolean isScreenSaverEnabled = jIsScreenSaverEnabledCheckBox.isSelected();
    INIManager.getInstance().setScreenSaverEnabled(isScreenSaverEnabled);
    
    // Minutes back to seconds, e.g. 5 becomes 300.
    int waitInMins =  ((SpinnerNumberModel) jWaitInMinSpinner.getModel()).getNumber().intValue();
    INIManager.getInstance().setScreenSaverWaitInSec(waitInMins * 60);
    
    // Stored before the screen saver manager is told to load its setting below.
    helpWriteScreenSaverSetting();
    
    // stop screen saver
    if (LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().isScreenSaverRunning() == true) {
    	// Ends whichever applet the applet processor is currently showing, but only while the
    	// screen saver is running.
    	LCDOSManager.getInstance().lcdOS.getLcdAppletProcessor().getCurrentLCDApplet().exit();
    }
	
    // Loads the saved settings into the manager, then renews its timer so the countdown restarts.
    LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().loadSetting();
    LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().renewTimer();
		
  }


  /**
   * The three fixed paths each have their own radio button; any other path is searched among the
   * Select paths. A path found nowhere leaves the current selection unchanged.
   */
  public void helpLoadScreenSaverSetting() throws IOException {

	String screenSaverMenuItem= INIManager.getInstance().getScreenSaverMenuItem();
	

	if (screenSaverMenuItem.equals("menu/option/datetime")) {
		jDateTimeRadioButton.setSelected(true);
	}
	else if (screenSaverMenuItem.equals("menu/message/local")) {
		jMessageRadioButton.setSelected(true);
	}	
	else if (screenSaverMenuItem.equals("menu/message/remote")) {
		jRemoteMessageRadioButton.setSelected(true);
	}		
	else {
		// The Select paths are all different, so at most one index matches.
		for (int i = 0; i < selectScreenSaverTitle.length; i++) {
			if (screenSaverMenuItem.equals(this.selectScreenSaverMenuItem[i])) {
				jSelectRadioButton.setSelected(true);
				jSelectComboBox.setSelectedIndex(i);
			}
		}
	}
    
  }
  
  
  /**
   * Inverse of helpLoadScreenSaverSetting; when no source button is selected, nothing is written
   * and the stored path stays as it was.
   */
  public void helpWriteScreenSaverSetting() throws IOException {
  	  if (jDateTimeRadioButton.isSelected()) {
  			INIManager.getInstance().setScreenSaverMenuItem("menu/option/datetime");
  	  }
  	  else if (jMessageRadioButton.isSelected()) {
  			INIManager.getInstance().setScreenSaverMenuItem("menu/message/local");
  	  }
  	  else if (jRemoteMessageRadioButton.isSelected()) {
  			INIManager.getInstance().setScreenSaverMenuItem("menu/message/remote");
  	  }  
  	  else if (jSelectRadioButton.isSelected()) {
  		    // The combo index doubles as the index into the menu path array, because both were
  		    // built in the same order.
  		    int selectIndex= jSelectComboBox.getSelectedIndex();  		  
  		    INIManager.getInstance().setScreenSaverMenuItem(
  		    		this.selectScreenSaverMenuItem[selectIndex]
  		    );  			
  	  }    	
  	  
  	
  }
  

  /**
   * Apply handler; any failure is reported in a dialog, and settings written before the failing
   * step remain stored.
   */
  public void jUpdateButton_actionPerformed(ActionEvent e) {
	  try {
		  write();
	  }
	  catch (Exception ex) {
		  JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Update conf error");
	  }
  }

  /**
   * Reload handler; a failure is reported in a dialog.
   */
  public void jReloadButton_actionPerformed(ActionEvent e) {
	  try {
	      load();	  
	  }
	  catch (Exception ex) {
		  JOptionPane.showMessageDialog(LCDMainUI.getInstance(), "Write conf error");
	  }
  }

  public void jSplashScreenCheckBox_actionPerformed(ActionEvent e) {
	  
  }

/**
 * Observer callback from the screen saver manager. arg is an Integer: a non-zero value is shown as
 * seconds left, e.g. 42 gives "( 42 seconds left )", and zero shows as running. A disabled manager
 * clears the label instead.
 */
public void update(Observable o, Object arg) {
	if (((LCDScreenSaverManager)o).getIsEnabled() == false) {
		this.jCountDownLabel.setText("");
		return;
	}
	if (((Integer)arg).intValue() != 0) {
		this.jCountDownLabel.setText("( " + ((Integer)arg).intValue() + " seconds left )");
	}
	else {
		this.jCountDownLabel.setText("(Running ...)");
	}
}

/**
 * Reached through the jButton1 adapter from the Test button, which myInit hides.
 */
public void jSaveScreenTestButton_actionPerformed(ActionEvent e) {
	LCDOSManager.getInstance().lcdOS.getLcdScreenSaverManager().setWaitVariable(1);
}

/**
 * Any item change, including one made by code, marks Select as the screen saver source.
 */
public void jSelectComboBox_itemStateChanged(ItemEvent e) {
	this.jSelectRadioButton.setSelected(true);
}

public void jIsScreenSaverEnabledCheckBox_actionPerformed(ActionEvent e) {
	
}

/**
 * Enables or disables the wait spinner and all source controls together with the checkbox; it
 * never reads its event, so load passes null.
 */
public void jIsScreenSaverEnabledCheckBox_itemStateChanged(ItemEvent e) {
	  if (this.jIsScreenSaverEnabledCheckBox.isSelected()) {
	      jWaitInMinSpinner.setEnabled(true);
	      jDateTimeRadioButton.setEnabled(true);
	      jMessageRadioButton.setEnabled(true);
	      jRemoteMessageRadioButton.setEnabled(true);
	      jSelectRadioButton.setEnabled(true);
	      jSelectComboBox.setEnabled(true);	      	      	      
	  } else {
	      jWaitInMinSpinner.setEnabled(false);   
	      jDateTimeRadioButton.setEnabled(false);
	      jMessageRadioButton.setEnabled(false);
	      jRemoteMessageRadioButton.setEnabled(false);
	      jSelectRadioButton.setEnabled(false);
	      jSelectComboBox.setEnabled(false);
	  }
	
}

/**
 * The Select combo is editable only while Select is the chosen source.
 */
public void jDateTimeRadioButton_actionPerformed(ActionEvent e) {
	jSelectComboBox.setEnabled(false);
}

public void jMessageRadioButton_actionPerformed(ActionEvent e) {
	jSelectComboBox.setEnabled(false);
}

/**
 * Choosing Select makes the combo editable again.
 */
public void jSelectRadioButton_actionPerformed(ActionEvent e) {
	jSelectComboBox.setEnabled(true);
}

public void jRemoteMessageRadioButton_actionPerformed(ActionEvent e) {
	jSelectComboBox.setEnabled(false);
}

public void jInitialScreenCheckBox_actionPerformed(ActionEvent e) {
	
}

}
