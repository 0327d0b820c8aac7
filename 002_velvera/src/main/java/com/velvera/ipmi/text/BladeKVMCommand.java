/*
 * Asks the chassis manager to switch the KVM to one blade and reports "Done" or "Failed". Presence
 * comes from the inherited isBladePresent, so no BladeSystemEntity query or login check runs here.
 */
package com.velvera.ipmi.text;

public class BladeKVMCommand extends SuperBladeCommand {
	public boolean preValidate() {		
		int  maxBladeSize = getBladeMaxSize();		
		byte blateIndex = Byte.parseByte((String)preParameters.get(1));

		if (blateIndex >= 1 && blateIndex <= maxBladeSize) {
			// OK
		}else {
			MOut.println("blade Index out of range");
			return false;
		}
			return true;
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

		// A false return is reported as "Failed" with status 149.
		boolean boolResult = ipmiCMMOEMCommand.requestKVM(blateIndex);
		if (boolResult){
			MOut.println("Done");			
			statusCode = 0;
		}else{
			MOut.println("Failed");
			statusCode = 149;
		}
	}	
}
