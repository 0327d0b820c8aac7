/*
 * Sends a raw IPMI request to one blade's BMC and prints the completion code and any returned
 * data. The netFn, command and data bytes are given in hex. The same gates as the other blade
 * commands run first: master mode, login, blade present, BMC detected. The request then goes
 * through an IPMB wrapper installed on ipmiCMMOEMCommand, on a channel equal to the blade number.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

public class BladeBMCIPMBCommand extends SuperBladeCommand {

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

		BladeSystemEntity bladeSystem = new BladeSystemEntity(config);

		bladeSystem.setEnableAllQuery(false);
		bladeSystem.setIsQueryBladeEntity(true);
		bladeSystem.getData();

		if (bladeSystem.isLoginSuccessful ==true){
		}else{
			MOut.println("Login error!");
			statusCode = 146;
			return;			
		}

		

		byte blateIndex = Byte.parseByte((String)preParameters.get(1));
		BladeEntity bladeEntity = bladeSystem.getBlades()[blateIndex-1];
		if (bladeEntity.getPresent() == 0) {			
			MOut.println("Blade " + blateIndex + " is not presented");
			statusCode = 151;
			return;
		}else{
		}
		if (bladeEntity.isSimCardDetectPin() ==false){
			MOut.println("BMC Not Installed");		
			statusCode = 149;
			return;
		}
		
		// NetFn and command are both required; any further arguments become data bytes, so "06 01"
		// sends a request with no data.
		if (parameters == null || parameters.length < 2){		
			MOut.println("<netFn> <cmd> [data] parameters required");
			statusCode = 147;
			return;
		}
		IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
		ipmb.setIpmbType(1);
		// Installing the wrapper here is what routes the later getIPMIInterface().send to the
		// blade. The channel is set on the same object before anything is sent.
		ipmiCMMOEMCommand.setIPMIInterface(ipmb);
		byte index = Byte.parseByte((String)preParameters.get(1));
		ipmb.setChannel(index);
		byte netfn;
		byte cmd;
		byte data[];
		try {
			// Each argument is parsed as hex and narrowed to a byte, so "1ff" becomes 0xff.
			// Non-hex text lands in the catch with status 147.
			netfn = (byte)Integer.parseInt(parameters[0], 16);
			cmd   = (byte)Integer.parseInt(parameters[1], 16);
			data  = new byte[parameters.length - 2];
			for(int i=0 ; i< data.length; ++i){
				data[i] = (byte)Integer.parseInt(parameters[2+i], 16);
			}
		}catch (NumberFormatException ex) {
			MOut.println(ex.getMessage());
			statusCode = 147;
			return;
		}
		IPMIMessage ipmiMessage = new IPMIMessage();
		// The byte is promoted, shifted and narrowed back, which moves netFn into the top six bits
		// and leaves the two low bits zero. For example, "06" becomes 0x18; bits above the sixth
		// are lost.
		netfn <<=2;
		ipmiMessage.setCommandAndData( netfn, cmd , data);
		IPMIMessage resMessage =ipmiCMMOEMCommand.getIPMIInterface().send(ipmiMessage);
		if (resMessage !=null ){
			MOut.println("Completion code = "+ByteUtility.byteToHex(resMessage.completionCode)+"h");
			if (resMessage.completionCode !=0)
				MOut.println("("+GlobalDefine.getCompletionCodeString(resMessage.completionCode)+")");
			if (resMessage.data !=null && resMessage.data.length != 0)
				MOut.println("Return data = "+ByteUtility.bytesToHex(resMessage.data));
			statusCode = 0;
		}else{
			// A null response counts as failure, and nothing is printed.
			statusCode = 149;
		}
	}
	
}
