/*
 * Task flow that, after its task runs, appends the task's row to MBTAutomation's daily log.
 */
package com.velvera.ipmi.task.mbtauto;

import com.velvera.ipmi.task.BTaskFlow;
import com.velvera.ipmi.task.BTaskManager;
import com.velvera.ipmi.task.BTaskVariable;

public class MBTTaskFlow extends BTaskFlow {
	

	public MBTTaskFlow(String ip, String id, String pw,
			String[][] cmdStringArray) {
		super(ip, id, pw, cmdStringArray);
	}
	
	/*
	 * write log into file
	 */
	public void afterRunTask()
	{
		BTaskVariable bTaskVariable =   BTaskManager.getInstance().getBTaskVariable(taskID);
		// Rebuilt like MBTAutomation's IP-MAC working list key; log errors are printed and not
		// rethrown.
		String key = bTaskVariable.get("$IP_ADDRESS")+"-"+bTaskVariable.get("$MAC_ADDRESS");	
		
		try {
			MBTAutomation.getInstance().writeWorkingListLog(key);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
