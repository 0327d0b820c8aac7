package com.velvera.ipmi;

/**
 * Location tag commands: the tag is an OEM record in the SDR repository (see loc.TagLocSDR), read with
 * the SDR repository commands (getTagLocSDR()).
 */
public class IPMIOEMLocCommand extends IPMISDRCommand {

	public IPMIOEMLocCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}
}
