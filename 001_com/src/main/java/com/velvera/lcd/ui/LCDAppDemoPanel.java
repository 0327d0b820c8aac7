/*
 * Swing panel that hosts an emulated LCD screen and its button strip, and lets the user start and
 * stop the applet selected elsewhere. On construction it lays out the widgets, starts the shared
 * LCD OS through LCDOSManager and a separate LCDOSDemo, and places the demo's canvas and buttons
 * in the centre and east areas. The run button loads the applet at the mediator's current path and
 * hands it to the demo's applet processor, and the stop button exits the current applet. isRunning
 * gates both buttons and decides whether a new label is shown at once or only stored.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.LCDDisplayer;
import com.velvera.lcd.LCDOSDemo;
import com.velvera.lcd.LCDOSManager;
import com.velvera.lcd.app.LCDApplet;
import com.velvera.lcd.app.LCDAppletLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public class LCDAppDemoPanel extends JPanel {
    /**
     * Both icons are loaded from the images folder at the classpath root; the run button shows
     * startIcon and the stop button shows stopIcon.
     */
    public ImageIcon startIcon = new ImageIcon(getClass().getResource("/images/Start.gif"));
    public ImageIcon stopIcon = new ImageIcon(getClass().getResource("/images/Stop.gif"));
     /**
      * Set after construction through setLCDAppMainMediator; the run handler reads the selected
      * applet path from it, so it must be set before the first click.
      */
     LCDAppMainMediator lcdAppMainMediator;
    /**
     * True between a successful run and the next stop; the run handler acts only while it is
     * false, and the stop handler only while it is true.
     */
    public boolean isRunning;
    /**
     * Last label passed to setLabel. The stop handler shows it again because setLabel only stores
     * it while an applet is running.
     */
    String currentSelectedLabel;
    /**
     * Assigned in myInit, and stays null if startup throws before the assignment, because that
     * exception is caught there.
     */
    LCDOSDemo lcdOSDemo;
    public JLabel jNameLabel = new JLabel();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jCenterPanel = new JPanel();
    JPanel jSouthPanel = new JPanel();
    JPanel jWestPanel = new JPanel();
    JPanel jEastPanel = new JPanel();
    JPanel jNorthPanel = new JPanel();
    JCheckBox jRealTimeLCDDisplayCheckBox = new JCheckBox();
    TitledBorder titledBorder1 = new TitledBorder("");
    TitledBorder titledBorder2 = new TitledBorder("");
    FlowLayout flowLayout2 = new FlowLayout();
    JButton jRunButton = new JButton();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JPanel jPanel2 = new JPanel();
    JToolBar jToolBar1 = new JToolBar();
    JButton jStopButton = new JButton();

    /**
     * Displayer taken from the shared LCD OS when real-time display is switched on, kept so the
     * same object can be removed when it is switched off.
     */
    LCDDisplayer lcdDisplayer;

    //Construct the panel
    public LCDAppDemoPanel() {
        // jbInit must run before myInit so that jCenterPanel already has the BorderLayout that the
        // CENTER constraint in myInit relies on.
        try {
	    jbInit();
            myInit();

	} catch (Exception exception) {
	    exception.printStackTrace();
        }
    }

    /**
     * Starts the shared LCD OS singleton, then a separate demo OS whose emulator supplies the
     * on-screen canvas and button strip. Any exception is caught without action, so the panel
     * still appears, just without the LCD components.
     */
    private void myInit()
    {
	try
	{
	    LCDOSManager.getInstance().startLCDOS();

	    lcdOSDemo = new LCDOSDemo();
	    lcdOSDemo.startOS();
	    lcdOSDemo.getLCDEmulator().getLCDCanvas().installLCDCharacter(1.0f);
	    jCenterPanel.add(lcdOSDemo.getLCDEmulator().getLCDCanvas(), BorderLayout.CENTER);
	    jEastPanel.add(lcdOSDemo.getLCDEmulator().getLCDButtonsSmall(), BorderLayout.CENTER);

	} catch(Exception ex){}

	// The checkbox is hidden even though jbInit wires its listener, so users cannot toggle
	// real-time display from this panel.
	jRealTimeLCDDisplayCheckBox.setVisible(false);

    }
    //Component initialization
    private void jbInit() throws Exception  {
        titledBorder2 = new TitledBorder("Controller");
        titledBorder1 = new TitledBorder("Demo panel for LCD functions");
        this.setLayout(borderLayout1);

        jNorthPanel.setLayout(borderLayout2);
        jRealTimeLCDDisplayCheckBox.setText("Real Time LCD Display");
        jRealTimeLCDDisplayCheckBox.addActionListener(new LCDAppDemoPanel_jRealTimeLCDDisplayCheckBox_actionAdapter(this));
        jCenterPanel.setBorder(titledBorder1);
        jCenterPanel.setLayout(borderLayout3);
        jEastPanel.setBorder(titledBorder2);
        jEastPanel.setLayout(flowLayout2);
        jWestPanel.setBorder(null);
        jRunButton.setToolTipText("Start");
        jRunButton.setIcon(startIcon);
        jRunButton.addActionListener(new LCDAppDemoPanel_jRunButton_actionAdapter(this));
        jNameLabel.setText("Name");
        jStopButton.setEnabled(false);
        jStopButton.setToolTipText("Stop");
        jStopButton.setIcon(stopIcon);
        jStopButton.addActionListener(new LCDAppDemoPanel_jStopButton_actionAdapter(this));
        jToolBar1.setFloatable(false);
        // jPanel4 and borderLayout4 are declared further down, but instance field initializers run
        // before the constructor body, so both already exist here.
        jPanel4.setLayout(borderLayout4);
        this.add(jCenterPanel, BorderLayout.CENTER);
        this.add(jSouthPanel, BorderLayout.SOUTH);
        this.add(jNorthPanel, BorderLayout.NORTH);
        jNorthPanel.add(jPanel1, BorderLayout.WEST);
        jPanel1.add(jToolBar1, null);
        jToolBar1.add(jStopButton, null);
        jToolBar1.add(jRunButton, null);
        jToolBar1.addSeparator();
        jToolBar1.add(jNameLabel, null);
        jNorthPanel.add(jPanel2, BorderLayout.EAST);
        this.add(jWestPanel, BorderLayout.WEST);
        this.add(jEastPanel, BorderLayout.EAST);
        jCenterPanel.add(jPanel4, BorderLayout.NORTH);
        jPanel4.add(jRealTimeLCDDisplayCheckBox, BorderLayout.CENTER);
    }

    public void setLCDAppMainMediator(LCDAppMainMediator lcdAppMainMediator)
    {
	this.lcdAppMainMediator = lcdAppMainMediator;        
    }

    /**
     * Loads the applet at the mediator's current path and passes it to the demo's applet processor
     * through interruptApp, then switches the UI into the running state. The three loading
     * exceptions are caught without action, which leaves isRunning false and the buttons
     * unchanged.
     */
    public void jRunButton_actionPerformed(ActionEvent e)
    {

        try
        {

            if (isRunning == false)
            {
                String path = lcdAppMainMediator.getCurrentSelectedAppPath();
	    	    LCDApplet applet = LCDAppletLoader.loadByPath(path);
                lcdOSDemo.getLcdAppletProcessor().interruptApp(applet);

	    	    isRunning = true;
                setEnabledAppStringBold(true);
                jRunButton.setEnabled(false);
	    	    jStopButton.setEnabled(true);
                jRealTimeLCDDisplayCheckBox.setEnabled(false);


             }

        } catch (ClassNotFoundException ex) {
        } catch (InstantiationException ex) {
        } catch (IllegalAccessException ex) {
        }

    }

    /**
     * Exits the applet the demo's processor currently holds and returns the UI to idle. It first
     * puts currentSelectedLabel back into the name label, since selections made during the run
     * were only stored.
     */
    public void jStopButton_actionPerformed(ActionEvent e)
    {
            if (isRunning == true)
            {
                jNameLabel.setText(currentSelectedLabel);
                lcdOSDemo.getLcdAppletProcessor().getCurrentLCDApplet().exit();
                isRunning = false;
                setEnabledAppStringBold(false);
                jRunButton.setEnabled(true);
	            jStopButton.setEnabled(false);
                jRealTimeLCDDisplayCheckBox.setEnabled(true);

            }

    }

    /**
     * Marks the name label in bold blue Arial while an applet runs and in plain black when it is
     * stopped; the style value 1 is Font.BOLD and 0 is Font.PLAIN, both at 12 points.
     */
    public void setEnabledAppStringBold(boolean enable)
    {
    	if (enable == true)
    	{
    	    jNameLabel.setFont(new Font("Arial", 1, 12));
            jNameLabel.setForeground(Color.BLUE);

    	}
    	else
    	{
    	    jNameLabel.setFont(new Font("Arial", 0, 12));
            jNameLabel.setForeground(Color.BLACK);
    	}

     }

    public String getCurrentSelectedLabel()
    {
        return currentSelectedLabel;
    }

    public void setCurrentSelectedLabel(String currentSelectedLabel)
    {
	this.currentSelectedLabel = currentSelectedLabel;
    }

    /**
     * Always records the label but shows it only while idle, so the running applet's name stays
     * visible. For example, choosing another row mid-run only updates currentSelectedLabel, and
     * the stop handler displays it afterwards.
     */
    public void setLabel(String label)
    {
            if (isRunning == false)
            {
                currentSelectedLabel = label;
                jNameLabel.setText(currentSelectedLabel);
            }
            else
	    {
	        currentSelectedLabel = label;
	    }
    }
    BorderLayout borderLayout3 = new BorderLayout();
    JPanel jPanel3 = new JPanel();
    JPanel jPanel4 = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();

    /**
     * When checked, suspends the shared LCD OS and attaches its displayer to the demo's LCD panel,
     * waits half a second, then refreshes that panel's screen. When unchecked, it resumes the OS
     * and detaches the stored displayer.
     */
    public void jRealTimeLCDDisplayCheckBox_actionPerformed(ActionEvent e)
    {
	if (jRealTimeLCDDisplayCheckBox.isSelected())
	{
	    LCDOSManager.getInstance().lcdOS.suspendOS();

	    lcdDisplayer = LCDOSManager.getInstance().lcdOS.getLCDDisplayer();
	    lcdOSDemo.getLCDPanel().addLCDDisplayer(lcdDisplayer);

	    try {
	       // If the sleep is interrupted, the interruption is ignored and the refresh still runs.
	       Thread.sleep(500);
            } catch (InterruptedException ex) {

            }

	    lcdOSDemo.getLCDPanel().refershLCDScreen();

	} else {
	    LCDOSManager.getInstance().lcdOS.resumeOS();
	    lcdOSDemo.getLCDPanel().removeLCDDisplayer(lcdDisplayer);
	}

    }
}
