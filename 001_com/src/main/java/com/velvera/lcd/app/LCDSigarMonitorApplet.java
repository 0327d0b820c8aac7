/*
 * Periodically refreshes a system-information page list from a SigarAgent on a timer, reusing the
 * paging inherited from LCDInfoPageApplet.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.app.sigar.SigarAgent;
import com.velvera.lcd.app.sigar.SigarAgentManager;

import java.util.ArrayList;

import org.hyperic.sigar.SigarException;

public class LCDSigarMonitorApplet extends LCDInfoPageApplet {
	int timerRate = 2000;
	
	public LCDSigarMonitorApplet() {
		
	}	
	
	@Override
	public void _start() {
		lcdPanel.setLeftAlign();
		lcdPanel.setScroll(true);
		
		
		// params[1] optionally sets the refresh period in milliseconds; a non-numeric value leaves
		// the 2000 ms default.
		if (params[1] != null) {
			try {
				timerRate = Integer.parseInt(params[1]);
			} catch (NumberFormatException ex1) {}
		}		

		this.startDefaultTimer(timerRate);		
	}
	
	@Override
	public void defaultTimerTaskJob() {
		
		
		// Each tick fetches a new page list and replaces contents. currentIndex is kept, so the
		// user stays on the same page across refreshes as long as the new list is long enough.
		String type = params[0];
		if (type == null) {
			lcdPanel.setContent(1,"config error");
		}
		try {
			SigarAgent sigarAgent = SigarAgentManager.getSigarAgent(lcdPanel.getLines(),lcdPanel.getChars());
			ArrayList l = sigarAgent.getInfo(type);
			this.setContents(l);
		}catch (SigarException ex) {
			lcdPanel.setContent(1,"Sigar error");
		}
		printContent();		
	}	
}
