package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMILanCommand;

public class IPMILanSNMPCommand extends SuperBladeCommand {

	byte seq;

	public boolean preValidate() {
		if (parameters == null) {
			return true;
		}
		if (parameters.length < 2) {
			MOut.G(this).println("snmp [<seq> <ip> [mac]]");
			return false;
		}
		try {
			seq = Byte.parseByte(parameters[0]);
		} catch (NumberFormatException ex) {
			MOut.G(this).println("Sequence number error: " + parameters[0]);
			return false;
		}
		if (!IPMILanCommand.isIPAddress(parameters[1])) {
			MOut.G(this).println("IP format error!");
			return false;
		}
		if (parameters.length > 2 && !IPMILanCommand.isMacAddress(parameters[2])) {
			MOut.G(this).println("MAC format error!");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand ipmiLanCommand = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());

		// destination 0 is the volatile one: the settable ones are 1 .. number - 1
		int number = ipmiLanCommand.getNumberOfDestination();
		if (number < 2) {
			MOut.G(this).println("This device has no SNMP destination to set");
			statusCode = 149;
			return;
		}

		if (parameters != null) {
			if (seq < 1 || seq > number - 1) {
				MOut.G(this).println("Sequence number out of range (1 - " + (number - 1) + ")");
				statusCode = 147;
				return;
			}
			// without a MAC the traps go to the MAC of the default gateway
			String mac = parameters.length > 2 ? parameters[2] : ipmiLanCommand.getGatewayMAC();
			if (mac == null || !ipmiLanCommand.setDesitnationIPandMAC(seq, parameters[1], mac)) {
				MOut.G(this).println("Update SNMP destination failed");
				statusCode = 149;
				return;
			}
			MOut.G(this).println("Done");
		}

		MOut.G(this).println("Seq  IP               MAC");
		for (byte i = 1; i < number; i++) {
			MOut.G(this).printf("%-4d %-16s %s\n", new Object[] {new Integer(i), ipmiLanCommand.getDestinationIP(i),
					ipmiLanCommand.getDestinationMAC(i)});
		}
		statusCode = 0;
	}
}
