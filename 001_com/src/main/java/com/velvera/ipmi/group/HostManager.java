/*
 * Holds a set of named hosts and runs one Command against each enabled host in insertion order,
 * reporting progress through Observable. Hosts live in two structures that addHost and removeHost
 * update together: a Hashtable for lookup by name and an ArrayList that sets the run order. run
 * notifies observers with the Host just before executing and with the Result just after, so an
 * observer can pair each result with the host announced before it.
 */
package com.velvera.ipmi.group;

import com.velvera.ipmi.MessageCenter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Observable;

public class HostManager extends Observable
{
	Hashtable nameToHost = new Hashtable();
	ArrayList hosts = new ArrayList();

	public void addHost(String name, Host host)
	{
		// Reusing a name replaces the map entry, but the list still gains a new element, so the
		// earlier Host stays in the run order.
		nameToHost.put(name, host);
		hosts.add(host);
	}

	public void removeHost(String name)
	{
		Object obj = nameToHost.get(name);
		// The Host must be fetched before its map entry is deleted, because the list is searched
		// by that object.
		hosts.remove(obj);
		nameToHost.remove(name);
	}

	/**
	 * Get an object array which contains all Host objects
	 */
	public Object[] getHosts()
	{
		return hosts.toArray();
	}

	public Host getHost(String name)
	{
		return (Host)nameToHost.get(name);
	}

	/**
	 * Set allow flags for all hosts which will be executed by run method
	 * @param isAllowTest
	 */
	public void setAllowTestForAll(boolean isAllowTest)
	{
		Iterator iter = hosts.iterator();

		while(iter.hasNext())
		{
			Host item = (Host)iter.next();
			item.setAllowTest(isAllowTest);
		}
	}

	/**
	 * Set whether a host executes the command
	 * param name must be a registered host name
	 * @param name
	 * @param isAllowTest
	 */
	public void setAllowTest(String name, boolean isAllowTest)
	{
		Host host = (Host)nameToHost.get(name);
		// An unregistered name gives a null host here, so this call throws NullPointerException.
		host.setAllowTest(isAllowTest);
	}

	/**
	 * Execute the command for each allowed Host and
	 * notify observers with the Host before and the Result
	 * after the command for that host has been done.
	 * @param command
	 */
	public void run(Command command)
	{
		for(int i=0; i<hosts.size(); i++)
		{
			Host aHost = (Host)hosts.get(i);

			// Hosts whose allow flag is false are skipped with no notification and no Result.
			if(aHost.isAllowTest())
			{
				// setChanged is needed before each notifyObservers, because Observable delivers
				// only when the changed flag is set and each delivery clears it.
				setChanged();
				notifyObservers(aHost);
				Result result = command.execute(aHost);
				setChanged();
				notifyObservers(result);
			}
		}
	}

	/**
	 * Sample setup showing how each command type is built and, for the setters, which option
	 * object each expects: an IPMIUserAccount, address or mask strings, a community string, or an
	 * SnmpDestination.
	 */
	public static void main_org(String args[])
	{
		Command command = null;
		Host h240 = new Host("192.168.10.240", "ADMIN", "ADMIN");
		Host h241 = new Host("192.168.10.241", "ADMIN", "ADMIN");
		HostManager hostManager = new HostManager();
		hostManager.addHost("1", h240);
		hostManager.addHost("2", h241);

		command = new CommandForPowerUp();
		command = new CommandForPowerDown();
		command = new CommandForPowerCycle();
		command = new CommandForPowerReset();

		command = new CommandForReadingFan();
		command = new CommandForReadingIntrusion();
		command = new CommandForReadingPowerSupply();
		command = new CommandForReadingTemperature();
		command = new CommandForReadingVoltage();
		command = new CommandForReadingPowerSupplyAndIntrusion();
		command = new CommandForReadingSensors();
		command = new CommandForGettingACPIState();
		command = new CommandForGettingFRU();
		command = new CommandForGettingDeviceInfo();
		command = new CommandForGettingLANConfiguration();
		command = new CommandForGettingSELInfo();
		command = new CommandForGettingSELRecords();
		command = new CommandForGettingSNMPConfiguration();
		command = new CommandForEnableUIDLED();
		command = new CommandForDisableUIDLED();
		command = new CommandForGracefulPowerCycle();
		command = new CommandForGracefulReboot();
		command = new CommandForGracefulShutdown();
		command = new CommandForStartSOL();//Launch SOL window
		hostManager.run(command);

		IPMIUserAccount acc = new IPMIUserAccount();
		acc.userId = 3;
		acc.username = "user";
		acc.password = "user";
		acc.userPrivilege = 2;
		command = new CommandForCreateAccount();
		command.setOption(acc);

		command = new CommandForSetGatewayIP();
		command.setOption("192.168.10.254");

		command = new CommandForSetGatewayMAC();
		command.setOption("00:0d:48:09:01:a7");

		command = new CommandForSetSubnetMask();
		command.setOption("255.255.255.0");

		command = new CommandForSetSNMPCommunity();
		command.setOption("Public_SNMP");

		SnmpDestination snmp = new SnmpDestination();
		snmp.ip = "192.168.10.117";
		snmp.mac = "00:06:1B:D9:91:60";
		snmp.index = 1;
		command = new CommandForSetSNMPDestination();
		command.setOption(snmp);

		command = new CommandForCheckRMCPVersion();
	}

	public static void main(String args[])
	{
		// Repeats a fresh two-host SEL-record run 10000 times and prints a counter every 100
		// passes; MessageCenter observers are cleared on each pass before the run.
		for(int i=0; i<10000; i++)
		{
			if(i%100==0)
				System.out.println("i= "+i);
		Command command = null;
		Host h240 = new Host("192.168.10.240", "ADMIN", "ADMIN");
		Host h241 = new Host("192.168.10.241", "ADMIN", "ADMIN");
		HostManager hostManager = new HostManager();
		hostManager.addHost("1", h240);
		hostManager.addHost("2", h241);

		MessageCenter.getInstance().deleteObservers();
		
		command = new CommandForGettingSELRecords();
		hostManager.run(command);
		}
	}
}
