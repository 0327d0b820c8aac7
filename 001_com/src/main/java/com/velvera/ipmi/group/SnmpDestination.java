package com.velvera.ipmi.group;

/**
 * Contains IP, MAC and Index of SNMP Destination
 */
public class SnmpDestination
{
	public SnmpDestination()
	{
	}

	public byte index;
	public String ip;
	public String mac;
}
