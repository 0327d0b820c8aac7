package com.velvera.lcd.app;

import com.velvera.lcd.app.sigar.SigarAgent;

import java.util.ArrayList;

import org.hyperic.sigar.SigarException;

public class LCDSigarApplet extends LCDInfoPairApplet{

	public void _start(){
        lcdPanel.setLeftAlign();
        lcdPanel.setScroll(true);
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
		// Runs after success or failure, so error text is printed too.
		printContent();
	}
}
