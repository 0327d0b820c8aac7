/*
 * Top-level panel that creates the table, description and demo panels and wires them through one
 * shared LCDAppMainMediator. It arranges them in split panes, with the table on the left and the
 * description above the demo on the right. The constructor runs myInit, jbInit, then postInit. A
 * failure in any step, such as the mediator rejecting the INI file, is printed and the remaining
 * steps are skipped.
 */
package com.velvera.lcd.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class LCDAppMainPanel extends JPanel {
    LCDAppMainMediator lcdAppMainMediator;
    LCDAppTablePanel lcdAppTablePanel;
    LCDAppDescPanel lcdAppDescPanel;
    LCDAppDemoPanel lcdAppDemoPanel;
    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel jLeftPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    JSplitPane jSplitPane2 = new JSplitPane();
    JPanel jUpPanel = new JPanel();
    JPanel jDownPanel = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout4 = new BorderLayout();
    //Construct the panel
    public LCDAppMainPanel() {
	try {
	    myInit();
	    jbInit();
	    postInit();
	} catch (Exception exception) {
	    exception.printStackTrace();
    }
    }

    public void myInit() throws Exception
    {
    lcdAppTablePanel = new LCDAppTablePanel();
    lcdAppDescPanel = new LCDAppDescPanel();
    lcdAppDemoPanel = new LCDAppDemoPanel();


    // The mediator is built only after all three panels exist, because its constructor takes them.
    // Each panel receives it before selectFirstRow runs, so any handling of that selection can
    // reach the mediator.
    lcdAppMainMediator = new LCDAppMainMediator(lcdAppTablePanel, lcdAppDescPanel, lcdAppDemoPanel);
    lcdAppTablePanel.setLCDAppMainMediator(lcdAppMainMediator);
    lcdAppDescPanel.setLCDAppMainMediator(lcdAppMainMediator);
    lcdAppDemoPanel.setLCDAppMainMediator(lcdAppMainMediator);


        lcdAppTablePanel.selectFirstRow();
    }
    //Component initialization
    private void jbInit() throws Exception  {
        this.setLayout(borderLayout1);
        jLeftPanel.setLayout(borderLayout3);
        jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane2.setContinuousLayout(true);
        jUpPanel.setLayout(borderLayout2);
        jDownPanel.setLayout(borderLayout4);
        jSplitPane1.setContinuousLayout(true);
        jSplitPane1.setOneTouchExpandable(true);
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jLeftPanel, JSplitPane.LEFT);
        jSplitPane1.add(jSplitPane2, JSplitPane.RIGHT);
        jSplitPane2.add(jUpPanel, JSplitPane.TOP);
        jSplitPane2.add(jDownPanel, JSplitPane.BOTTOM);
        // Divider positions in pixels: 280 from the left edge for the table, and 300 from the top
        // for the description.
        jSplitPane1.setDividerLocation(280);
        jSplitPane2.setDividerLocation(300);
    }

    public void postInit()
    {
        // Adding the child panels needs myInit to have created them, which is why postInit runs
        // last in the constructor.
        jLeftPanel.add(lcdAppTablePanel);
        jUpPanel.add(lcdAppDescPanel, BorderLayout.CENTER);
        jDownPanel.add(lcdAppDemoPanel, BorderLayout.CENTER);
    }
}
