/*
 * Opens a serial-over-LAN window for one host, filling in its IP, username and password and hiding
 * the login fields before starting SOL.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.lang.L;
import com.velvera.ipmi.sol.SOLApp;

import javax.swing.UIManager;

public class CommandForStartSOL extends Command
{
	public Result execute(Host host)
	{
		Result result = new Result(this, host);

		try {
			// A failure to apply the system look and feel is only printed, and the window still
			// opens with the default look.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}

		SOLApp solApp = new SOLApp();

		solApp.solFrame.setIP(host.getIp());

		solApp.solFrame.setUsername(host.getUserName());

		solApp.solFrame.setPassword(host.getPassword());

		solApp.solFrame.hideLoginInfo();

		boolean bResult = solApp.solFrame.startSOL();

		result.booleanResult = bResult;

		if(bResult)
		{
			result.description = L.t("group.SOL_Windows_Opened");
		}
		else
		{
			result.description = L.t("group.SOL_Windows_Activated_failed");
		}
		return result;
	}

	public String toString() {
		return "Open SOL Window";
	}
}
