/*
 * Checks the device's Node Manager OEM sensor data record before running any Node Manager text
 * command. runCommand reads that record over the CMM interface and sets ipmiNM20Command, either
 * bridged over IPMB or direct. Only then does it call the subclass's runNM20Command, which relies
 * on that field already being set.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMINM20Command;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public abstract class NM20AbstractCommand extends SuperBladeCommand {

	IPMINM20Command ipmiNM20Command = null;
	IPMISDRCommand ipmiSDRCommand = null;

	public abstract void runNM20Command() throws Exception;

	@Override
	public void runCommand() throws Exception {
		ipmiSDRCommand = new IPMISDRCommand(this.ipmiCMMOEMCommand
				.getIPMIInterface());
		SDRRecordC0h_NMOEMSDR nmOEMSDR = ipmiSDRCommand.getNMSDR();
		if (nmOEMSDR != null && nmOEMSDR.isNMOEMSDR()) {
			// When the record places Node Manager behind IPMB, requests are bridged to the
			// record's slave address and channel.
			if (nmOEMSDR.isIPMB()) {
				IPMB ipmb = new IPMB(this.ipmiCMMOEMCommand.getIPMIInterface());
				ipmb.setAddress(nmOEMSDR.getSlaveAddress());
				ipmb.setChannel(nmOEMSDR.getChannel());
				ipmb.setIpmbType(0);
				ipmiNM20Command = new IPMINM20Command(ipmb);
			} else {
				ipmiNM20Command = new IPMINM20Command(this.ipmiCMMOEMCommand
						.getIPMIInterface());
			}
			this.runNM20Command();
		} else {
			MOut.println("This device does not support Node Manager");
		}
	}
}
