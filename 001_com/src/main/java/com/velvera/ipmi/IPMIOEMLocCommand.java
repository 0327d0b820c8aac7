package com.velvera.ipmi;

/**
 * Location tag commands: the tag is an OEM record in the SDR repository (see loc.TagLocSDR), read with
 * the SDR repository commands (getTagLocSDR()).
 */
public class IPMIOEMLocCommand extends IPMISDRCommand {

	public IPMIOEMLocCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/** Writes the tag: the tag record read before (if any) is deleted, the new one added. */
	public void setTagLocSDR(com.velvera.ipmi.loc.TagLocSDR tagLocSDR) throws IPMIException {
		clearTagLocSDR();
		addSDRRecord(tagLocSDR.toSDRRaw());
	}

	/** Deletes the tag record. @return false if there was none */
	public boolean clearTagLocSDR() throws IPMIException {
		com.velvera.ipmi.loc.TagLocSDR old = getTagLocSDR();
		if (old == null)
			return false;
		deleteSDRRecord(old.recordID);
		return true;
	}
}
