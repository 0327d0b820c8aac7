package com.velvera.ipmi;

/**
 * Node Manager OEM commands implementation.
 */
public class IPMINMOEMCommand extends IPMICommand {
	/**
	 * @param interfce the interface that implements IPMIInterface.
	 */
	public IPMINMOEMCommand(IPMIInterface interfce) {
		super(interfce);
	}
}
