package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIAMIOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIOEMCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

/**
 * setcfg <filename>: gives the BMC the settings of a text file written by getcfg (IPMIOEMGetCfgCommand).
 * The network settings go last, as the BMC may take them at once.
 */
public class IPMIOEMSetCfgCommand extends InputFileCommand {

	static final String[] NAMES = {"FanMode", "LANInterface", "HostName", "PrimaryDNS", "SecondaryDNS",
			"SNMPCommunity", "VLAN", "VLANTag", "Gateway", "Netmask", "IPSource", "IP"};

	Properties settings = new Properties();

	public boolean preValidate() {
		if (!super.preValidate()) {
			return false;
		}
		File file = new File(parameters[0]);
		settings.clear();
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			settings.load(in);
		} catch (IOException ex) {
			MOut.G(this).println(ex.toString());
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}
		boolean valid = true;
		for (Enumeration e = settings.propertyNames(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			String error = check(name, settings.getProperty(name).trim());
			if (error != null) {
				MOut.G(this).println(name + "=" + settings.getProperty(name) + " : " + error);
				valid = false;
			}
		}
		if ((settings.getProperty("PrimaryDNS") == null) != (settings.getProperty("SecondaryDNS") == null)) {
			MOut.G(this).println("PrimaryDNS and SecondaryDNS go together");
			valid = false;
		}
		return valid;
	}

	/** @return what is wrong with the setting, or null */
	static String check(String name, String value) {
		if (name.equals("IP") || name.equals("Netmask") || name.equals("Gateway") || name.equals("PrimaryDNS")
				|| name.equals("SecondaryDNS")) {
			return IPMILanCommand.isIPAddress(value) ? null : "IP format error";
		} else if (name.equals("IPSource")) {
			return value.equals("static") || value.equals("dhcp") ? null : "static or dhcp";
		} else if (name.equals("VLAN")) {
			return value.equals("enable") || value.equals("disable") ? null : "enable or disable";
		} else if (name.equals("VLANTag")) {
			return value.matches("\\d{1,4}") && Integer.parseInt(value) <= 4094 ? null : "0 - 4094";
		} else if (name.equals("FanMode") || name.equals("LANInterface")) {
			return value.matches("\\d{1,3}") && Integer.parseInt(value) <= 255 ? null : "a number 0 - 255";
		} else if (name.equals("SNMPCommunity")) {
			return value.getBytes().length <= 18 ? null : "18 characters maximum";
		} else if (name.equals("HostName")) {
			return value.getBytes().length <= IPMIOEMCommand.HOST_NAME_MAX ? null
					: IPMIOEMCommand.HOST_NAME_MAX + " characters maximum";
		}
		return "unknown setting";
	}

	public void runCommand() throws Exception {
		IPMILanCommand lan = new IPMILanCommand(ipmiCMMOEMCommand.getIPMIInterface());
		IPMIOEMCommand oem = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
		IPMIAMIOEMCommand amiOEM = new IPMIAMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

		int failed = 0;
		for (int i = 0; i < NAMES.length; i++) {
			String name = NAMES[i];
			String value = settings.getProperty(name);
			if (value == null || name.equals("SecondaryDNS") || name.equals("VLANTag")) {
				continue;
			}
			value = value.trim();
			String shown = name + "=" + value;
			boolean result;
			try {
				if (name.equals("FanMode")) {
					oem.setFanMode((byte) Integer.parseInt(value));
					result = true;
				} else if (name.equals("LANInterface")) {
					amiOEM.setLANMode((byte) Integer.parseInt(value));
					result = true;
				} else if (name.equals("HostName")) {
					oem.setHostName(value);
					result = true;
				} else if (name.equals("PrimaryDNS")) {
					String secondary = settings.getProperty("SecondaryDNS").trim();
					shown += " SecondaryDNS=" + secondary;
					oem.setDNS(value, secondary);
					result = true;
				} else if (name.equals("SNMPCommunity")) {
					result = lan.setCommunityString(value);
				} else if (name.equals("VLAN")) {
					String tag = settings.getProperty("VLANTag", "" + lan.getVLANTag()).trim();
					shown += " VLANTag=" + tag;
					result = lan.setVLANEnabled(value.equals("enable"), Integer.parseInt(tag));
				} else if (name.equals("Gateway")) {
					result = lan.setGatewayIP(value);
				} else if (name.equals("Netmask")) {
					result = lan.setSubnetMask(value);
				} else if (name.equals("IPSource")) {
					result = lan.setLanSettingType(value.equals("dhcp") ? (byte) 2 : (byte) 1);
				} else {
					result = lan.setIP(value);
				}
			} catch (IPMIException ex) {
				shown += " (" + ex.getMessage() + ")";
				result = false;
			}
			MOut.G(this).println(shown + " : " + (result ? "done" : "failed"));
			if (!result) {
				failed++;
			}
		}
		statusCode = failed == 0 ? 0 : 149;
	}
}
