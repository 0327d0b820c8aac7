/*
 * Shows one IPMI information list, fetched once at start and paged with the inherited Up/Down
 * handling.
 */
package com.velvera.lcd.app;

import com.velvera.ipmi.IPMIException;
import com.velvera.lcd.app.ipmi.IPMIAgent;

import java.util.ArrayList;

public class LCDIPMIApplet extends LCDInfoPairApplet {
	public LCDIPMIApplet() {
		
	}


	@Override
	public void _start() {
		String type = params[0];
		if (type == null) {
			lcdPanel.setContent(1,"Config error");
		}
		try {
			lcdPanel.setCenterAlign();
			lcdPanel.setContent(1,"Loading ...");
			lcdPanel.setLeftAlign();
			lcdPanel.setScroll(true);
			ArrayList l = IPMIAgent.getInstance().getInfo(type);
			this.setContents(l);

		}catch (IPMIException ex){
			lcdPanel.setContent(1,"IPMI error");
		}

		printContent();
	}			
}
