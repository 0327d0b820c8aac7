/*
 * Repeats the Sigar info display on a timer for the type in params[0], fetching the pairs again
 * and reprinting them each period.
 */
package com.velvera.lcd.app;

import com.velvera.lcd.app.sigar.SigarAgent;

import java.util.ArrayList;

import org.hyperic.sigar.SigarException;

public class LCDSigarMonitorApplet extends LCDInfoPairApplet{
	int timerRate = 2000;
	public void _start(){
        lcdPanel.setLeftAlign();
        lcdPanel.setScroll(true);
		// params[1] sets the period in milliseconds; if it is null or does not parse, the period
		// stays 2000. params must hold at least two elements.
		if(params[1]!=null){
			try{
				timerRate = Integer.parseInt(params[1]);
			}catch (NumberFormatException ex){
			}
		}
		startDefaultTimer(timerRate);
	}
	
	public void defaultTimerTaskJob(){
		String type = params[0];
		if(type==null){
			lcdPanel.setContent(1, "config error");
		}

		try{
			ArrayList l = SigarAgent.getInstance().getInfo(type);
			setContents(l);
		}catch(SigarException ex){
			lcdPanel.setContent(1, "Sigar error");
		}
		printContent();
	}

}
