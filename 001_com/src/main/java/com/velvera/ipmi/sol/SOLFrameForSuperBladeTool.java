package com.velvera.ipmi.sol;

/**
 * The SOL window of the text tool (SMCIPMITool "sol window"): the login info comes from the
 * tool's command line, so it is hidden.
 */
public class SOLFrameForSuperBladeTool extends SOLFrame {

	public SOLFrameForSuperBladeTool() {
		super();
		hideLoginInfo();
	}

	/** Takes the start/stop/power tool bar away: SOL starts with the window and ends with it. */
	public void removeToolBar() {
		solPanel.removeToolBar();
		pack();
	}

	/** Activates SOL in the calling thread, before the window shows. */
	public void startSOLNoThread() {
		solPanel.startSOL();
	}
}
