package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;

/**
 * ipmboem <ch> <addr> <netFn> <cmd> [data]: sends a request through the BMC to the controller
 * at IPMB address addr on channel ch (the Supermicro OEM send message of the CMM, standard IPMB if the BMC does not know it); all numbers in hex.
 */
public class IPMIIPMBOEMCommand extends IPMIIPMBCommand {

	protected int getIpmbType() {
		return IPMB.IPMB_TYPE_CMM_OEM;
	}
}
