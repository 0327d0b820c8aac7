/*
 * Connects the three application panels. For a table selection it reads the applet's title and
 * description from the INI manager, fills the description panel, relabels the demo panel and
 * remembers the selected path for the demo panel's run button. Construction throws when the
 * configured INI file is not a regular file.
 */
package com.velvera.lcd.ui;

import com.velvera.lcd.INIManager;
import com.velvera.lcd.LCDGlobal;

import java.io.File;

public class LCDAppMainMediator {

    LCDAppTablePanel lcdAppTablePanel;
    LCDAppDescPanel lcdAppDescPanel;
    LCDAppDemoPanel lcdAppDemoPanel;
    /**
     * Null until the first call to tableItemChanged.
     */
    String currentSelectedAppPath;

    public LCDAppMainMediator(LCDAppTablePanel lcdAppTablePanel, LCDAppDescPanel lcdAppDescPanel, LCDAppDemoPanel lcdAppDemoPanel) throws Exception
    {
	this.lcdAppTablePanel = lcdAppTablePanel;
	this.lcdAppDescPanel = lcdAppDescPanel;
	this.lcdAppDemoPanel = lcdAppDemoPanel;


        File f = new File(LCDGlobal.iniFile);
        if (!f.isFile())
        {
	     throw new Exception("Cannot load " + LCDGlobal.iniFile);
        }
    }

    public void tableItemChanged(String number, String group, String selectedPath, boolean isEnabled)
    {

	INIManager ini = INIManager.getInstance();

	ini.getAppClass(selectedPath);
	String title = ini.getAppTitle(selectedPath);
	String desc = ini.getAppDesc(selectedPath);

        lcdAppDescPanel.jNumberLabel.setText(number);
        lcdAppDescPanel.jGroupLabel.setText(group);
	lcdAppDescPanel.jNameLabel.setText(title);

	lcdAppDescPanel.jIsEnableLabel.setText(isEnabled?"Enabled":"Disabled");

	lcdAppDescPanel.jIsEnableLabel.setIcon(isEnabled?lcdAppDescPanel.enabledIcon:lcdAppDescPanel.disabledIcon);
	lcdAppDescPanel.jEditorPane1.setText(desc);

	// The demo label has the form number [group] title, for example 1.1 [System] CPU.
	lcdAppDemoPanel.setLabel(number + " [" +  group + "] " + title);
	currentSelectedAppPath = selectedPath;
    }

    public String getCurrentSelectedAppPath()
    {
	return currentSelectedAppPath;
    }
}
