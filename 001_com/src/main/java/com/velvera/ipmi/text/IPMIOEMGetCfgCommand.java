package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * getcfg <filename>: writes the settings of the BMC to a text file, one "name=value" a line (the
 * names that IPMIOEMSetCfgCommand takes back); a setting that the BMC does not give is written as
 * a comment with the reason.
 */
public class IPMIOEMGetCfgCommand extends SuperBladeCommand {

	public boolean preValidate() {
		if (parameters == null) {
			MOut.G(this).println("Please specify filename");
			return false;
		}
		return true;
	}

	public void runCommand() throws Exception {
		IPMILanCommand lan = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());
		IPMIOEMCommand oem = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		IPMIAMIOEMCommand amiOEM = new IPMIAMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

		StringBuffer sb = new StringBuffer();
		sb.append("# IPMI configuration of " + config.getIp() + "\n");
		byte source = lan.getLanSettingType();
		put(sb, "IPSource", source == 2 ? "dhcp" : source == 1 ? "static" : null);
		put(sb, "IP", lan.getIP());
		put(sb, "Netmask", lan.getSubnetMask());
		put(sb, "Gateway", lan.getGatewayIP());
		try {
			put(sb, "VLAN", lan.isVLANEnabled() ? "enable" : "disable");
			put(sb, "VLANTag", "" + lan.getVLANTag());
		} catch (IPMIException ex) {
			sb.append("# VLAN: not available (" + ex.getMessage() + ")\n");
		}
		put(sb, "SNMPCommunity", lan.getCommunityString());
		try {
			put(sb, "HostName", oem.getHostName());
		} catch (IPMIException ex) {
			sb.append("# HostName: not available (" + ex.getMessage() + ")\n");
		}
		try {
			String[] dns = oem.getDNS();
			put(sb, "PrimaryDNS", dns[0]);
			put(sb, "SecondaryDNS", dns[1]);
		} catch (IPMIException ex) {
			sb.append("# DNS: not available (" + ex.getMessage() + ")\n");
		}
		try {
			put(sb, "FanMode", "" + oem.getFanMode());
		} catch (IPMIException ex) {
			sb.append("# FanMode: not available (" + ex.getMessage() + ")\n");
		}
		try {
			put(sb, "LANInterface", "" + amiOEM.getLANMode());
		} catch (IPMIException ex) {
			sb.append("# LANInterface: not available (" + ex.getMessage() + ")\n");
		}

		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(parameters[0]));
			out.print(sb.toString());
		} catch (IOException ex) {
			MOut.G(this).println(ex.toString());
			statusCode = 149;
			return;
		} finally {
			if (out != null) {
				out.close();
			}
		}
		MOut.G(this).print(sb.toString());
		MOut.G(this).println("done");
		statusCode = 0;
	}

	private static void put(StringBuffer sb, String name, String value) {
		if (value == null) {
			sb.append("# " + name + ": not available\n");
		} else {
			sb.append(name + "=" + value + "\n");
		}
	}
}
