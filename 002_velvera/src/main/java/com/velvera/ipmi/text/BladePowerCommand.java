/*
 * Controls or reports a blade's power. preValidate checks the blade number and maps the first
 * argument to a sub-command constant stored in subCommand, which runCommand then switches on, so
 * runCommand needs a successful preValidate first. "up" and "down" toggle the 12V supply through
 * enableP12V, and "softshutdown" and "reset" call their own chassis-manager methods. With no
 * argument, runCommand reads the blade's power state.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladePowerCommand extends SuperBladeCommand {

	public final static int ON = 0;
	public final static int OFF = 1;
	public final static int GRACEFULSHUTDOWN = 2;
	public final static int RESET = 3;
	public final static int NO_COMMAND = 99;
	
	/**
	 * Holds -1 until preValidate assigns a constant. With -1, no case in runCommand matches and
	 * statusCode is left unchanged.
	 */
	private int subCommand =-1;
	
	/**
	 * Lists the same four words that preValidate accepts.
	 */
	public String[] getSubCommandsForTabCompletion(){
		return new String [] {
			"up",
			"down",
			"softshutdown",
			"reset"
		}; 
	}
	
	public boolean preValidate() {		
		boolean passValidate = false;;
		int  maxBladeSize = getBladeMaxSize();		
		byte blateIndex = Byte.parseByte((String)preParameters.get(1));

		if (blateIndex >= 1 && blateIndex <= maxBladeSize) {
			// OK
		}else {
			MOut.println("blade Index out of range");
			return false;
		}

		if (parameters !=null){			
			// Only the first argument is examined, case-insensitively, so "UP" works and extra
			// words are ignored.
			if (parameters[0].equalsIgnoreCase("up")){
				subCommand=ON;
				passValidate = true;
			}else if (parameters[0].equalsIgnoreCase("down")){
				subCommand=OFF;
				passValidate = true;
			}else if(parameters[0].equalsIgnoreCase("softshutdown")){
				subCommand=GRACEFULSHUTDOWN;
				passValidate = true;
			}else if(parameters[0].equalsIgnoreCase("reset")){
				subCommand=RESET;
				passValidate = true;
			}
		}else {			 
			// No arguments means a status query, not an error.
			subCommand=NO_COMMAND;
			passValidate = true;

		}
		if (!passValidate) {
			printUsage();
			return false;
		}
		
		return true;
	}

	public void printUsage(){
		MOut.println("Available commands: up, down, softshutdown, reset");
		
	}
	public void runCommand() throws Exception {		
		if ( isMaster == false){
			printSlaveCMMUnavailableMessage();	
			statusCode = 150;
			return;
		}

		byte blateIndex = Byte.parseByte((String)preParameters.get(1));
		if (isBladePresent(blateIndex) ==false){			
			MOut.println("Blade " + blateIndex + " is not presented");
			statusCode = 151;
			return;
		}


		int result;
		boolean boolResult;
		switch (subCommand) {
		case ON:
			// enableP12V returns 0 on success and 1 when there is not enough power, which maps to
			// status 215. Any other value is a plain failure.
			result = ipmiCMMOEMCommand.enableP12V(blateIndex, (byte)1);
			if (result == 0){				
				MOut.println("Done");
				statusCode = 0;
			}else if (result ==1){				
				MOut.println("No enough power");
				statusCode = 215;
			}else{
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case OFF:
			result = ipmiCMMOEMCommand.enableP12V(blateIndex, (byte)0);
			if (result == 0){
				MOut.println("Done");
				statusCode = 0;
			}else if (result ==1){
				MOut.println("No enough power");
				statusCode = 215;
			}else{			
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case GRACEFULSHUTDOWN:
			boolResult = ipmiCMMOEMCommand.gracefulPowerDownBlade(blateIndex);			
			if (boolResult){
				MOut.println("Done");
				statusCode = 0;
			}else{
				MOut.println("Failed");
				statusCode = 149;
			}
			break;				
		case RESET:
			boolResult = ipmiCMMOEMCommand.resetBlade(blateIndex);
			if (boolResult){
				MOut.println("Done");
				statusCode = 0;
			}else{
				MOut.println("Failed");
				statusCode = 149;
			}
			break;
		case NO_COMMAND:
			BladeSystemEntity bladeSystem = new BladeSystemEntity(config);
			bladeSystem.setEnableAllQuery(false);
			bladeSystem.setIsQueryBladeEntity(true);
			bladeSystem.getData();
			
			blateIndex = Byte.parseByte((String)preParameters.get(1));
			BladeEntity bladeEntity = bladeSystem.getBlades()[blateIndex-1];
			// Power shows "On" only when both the 12V and 3.3V flags are true; 12V on with 3.3V
			// off prints "Off".
			String power = bladeEntity.isV12vEnable() && bladeEntity.isV3_3v() ? "On" : "Off";
			MOut.println("Power: " + power);
			printUsage();
			statusCode = 0;
		}		
	}
}
