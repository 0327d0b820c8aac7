/*
 * Periodically refreshes an IPMI information list on a timer, reusing the pair paging inherited
 * from LCDInfoPairApplet.
 */
package com.velvera.lcd.app;

import com.velvera.ipmi.IPMIException;
import com.velvera.lcd.app.ipmi.IPMIAgent;

import java.util.ArrayList;

public class LCDIPMIMonitorApplet extends LCDInfoPairApplet {
	int timerRate = 3000;
	
	public LCDIPMIMonitorApplet() {
		
	}	
	
	public void _start() {
		lcdPanel.setLeftAlign();
		lcdPanel.setScroll(true);
		// params[1] optionally sets the refresh period in milliseconds; a non-numeric value leaves
		// the 3000 ms default.
		if (params[1] != null) {
			try {
				timerRate = Integer.parseInt(params[1]);
			} catch (NumberFormatException ex1) {}
		}			

		this.startDefaultTimer(timerRate);
	}
	
	@Override
	public void defaultTimerTaskJob() {	
		// Each tick fetches a fresh list and replaces contents. currentIndex is kept, so the user
		// stays on the same pair across refreshes.
		String type = params[0];
		if (type == null) {
			lcdPanel.setContent(1,"config error");
		}
		try {
			ArrayList l = IPMIAgent.getInstance().getInfo(type);
			this.setContents(l);
		}catch (IPMIException ex){
			lcdPanel.setContent(1,"IPMI error");
		}
		printContent();
	}


}
