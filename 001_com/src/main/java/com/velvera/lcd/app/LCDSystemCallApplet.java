/*
 * Runs the shell command named by the first applet parameter and shows its output as scrolling,
 * left-aligned info-page content.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.app.sys.SystemCallAgent;
import com.velvera.lcd.app.sys.SystemCallAgentManager;

import java.util.ArrayList;

public class LCDSystemCallApplet extends LCDInfoPageApplet {
	@Override
	public void _start() {
		lcdPanel.setLeftAlign();

		lcdPanel.setScroll(true);
		String command = params[0];
		if (command == null) {
			lcdPanel.setContent(1, "config error");
		}
		// The agent is looked up with the panel's line and character counts, and the list it
		// returns becomes the page content.
		SystemCallAgent systemCallAgent = SystemCallAgentManager.getSystemCallAgent(lcdPanel
				.getLines(), lcdPanel.getChars());
		ArrayList l = systemCallAgent.getCommandOutput(command);

		this.setContents(l);
		this.printContent();
	}
}
