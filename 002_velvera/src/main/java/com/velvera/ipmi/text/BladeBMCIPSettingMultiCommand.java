/*
 * Runs the blade BMC IP command over several blades through singleCommand. processStar reads the
 * maximum blade count through a BladePowerCommand sharing this config and passes it to
 * helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeBMCIPSettingMultiCommand extends SuperBladeMultiCommand{
	public BladeBMCIPSettingMultiCommand(){
		super();
		singleCommand = new BladeBMCIPSettingCommand();
	}
	public void processStar(){
		BladePowerCommand bpc = new BladePowerCommand();
		bpc.setConfig(config);
		int bladeMaxSize=bpc.getBladeMaxSize();
		helpGenIntArray(bladeMaxSize);		
	}
	public boolean preValidate() {		
		// A one-argument IP write is refused when getType() is 1 or 2; reads pass.
		if (parameters !=null && parameters.length == 1 && (getType() == 2 || getType() == 1) ){
			MOut.println("This command does not support multiple exection");
			return false;
		}
		return true;
	}
}
