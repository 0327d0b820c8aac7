/*
 * Keeps two host lists, managed hosts and found hosts, each a HostBuffer read from its own
 * serialized file when the shared instance is built, and sends every list operation to whichever
 * buffer curr points at. The switch methods only move curr, so adds, removals, sorting, saving and
 * navigation all act on that buffer. Loading a named file puts a fresh buffer in curr that is
 * neither stored list. Navigation can skip hosts whose fwType is null when isFindAvailable is set.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;

import java.io.IOException;
import java.io.Serializable;

public class HostCenter implements Serializable
{
	/**
	 * Created eagerly, so both files are read when the class is first used.
	 */
	public static HostCenter instance = new HostCenter();
	
	HostBuffer hosts;
	HostBuffer found;
	HostBuffer curr;
	

	public static final String CURRENT_HOSTS_FILENAME = "hosts.ser";
	public static final String FOUND_HOSTS_FILENAME = "found.ser";

	public static HostCenter getInstance()
	{
		return instance;
	}
	
	public HostCenter()
	{
		try
		{
			hosts = new HostBuffer();
			found = new HostBuffer();
			// Managed hosts stay current until a switch or a load changes curr.
			curr = hosts;
			
			// Both loads share one try, so an exception from the managed file skips loading the
			// found file; the exceptions are discarded and the buffers keep whatever state they
			// reached.
			hosts.setFilename(CURRENT_HOSTS_FILENAME);
			hosts.load();
			MOut.G().println("Managed hosts loaded");
			
			found.setFilename(FOUND_HOSTS_FILENAME);
			found.load();
			MOut.G().println("Found hosts loaded");		
		}
		catch (ClassNotFoundException ex)
		{

		}
		catch (IOException ex)
		{
		}
	}

	public HostBuffer getDefaultHostBuffer()
	{
		return hosts;
	}
	
	public HostBuffer getCurrHostBuffer()
	{
		return curr;
	}

	public HostBuffer getFoundHostBuffer()
	{
		return found;
	}	
	
	public int size()
	{
		return curr.getHosts().size();
	}
	
	public IPMIInterfaceConfig getHost(int index)
	{
		return (IPMIInterfaceConfig) curr.getHosts().get(index);
	}

	public void removeHostByIndex(int index)
	{
		curr.getHosts().remove(index);
	}
		
	public void addHost(IPMIInterfaceConfig config)
	{
		curr.addHost(config);
	}
	
	public void removeHost(IPMIInterfaceConfig config)
	{
		curr.removeHost(config);
	}
	
	public IPMIInterfaceConfig findbyIP(String ip)
	{
		return curr.findbyIP(ip);
	}

	/**
	 * When true, nextHost and PreviousHost step past hosts that have no fwType.
	 */
	boolean isFindAvailable = false;
	
	public IPMIInterfaceConfig PreviousHost()
	{
		if (isFindAvailable == false)
		{
			return curr.PreviousHost();
		}
		else
		{
			return PreviousAvailableHost();
		}
	}

	public IPMIInterfaceConfig PreviousAvailableHost()
	{
		// Records the starting host so the backward walk stops after meeting it again rather than
		// circling with no host found.
		IPMIInterfaceConfig currInterfaceConfig = curr.getHost(curr.currentHostIndex);
		IPMIInterfaceConfig ipmiInterfaceConfig;
		ipmiInterfaceConfig = curr.PreviousHost();
		while (true)
		{
			if (ipmiInterfaceConfig.fwType != null)
			{
				break;
			}
			if (currInterfaceConfig.equals(ipmiInterfaceConfig))
			{
				break;
			}
			ipmiInterfaceConfig = curr.PreviousHost();
		}
		return ipmiInterfaceConfig;		
	}
	
	
	public IPMIInterfaceConfig nextHost()
	{
		if (isFindAvailable == false)
		{
			return curr.nextHost();
		}
		else
		{
			return nextAvailableHost();
		}
	}
	
	public IPMIInterfaceConfig nextAvailableHost()
	{
		// The starting host bounds the walk, which ends at the first host with a fwType or on
		// meeting the start again. Example: with A current, B without fwType and C with one, the
		// first step reaches B, which is skipped, and C is returned.
		IPMIInterfaceConfig currInterfaceConfig = curr.getHost(curr.currentHostIndex);
		IPMIInterfaceConfig ipmiInterfaceConfig;
		ipmiInterfaceConfig = curr.nextHost();
		while (true)
		{
			if (ipmiInterfaceConfig.fwType != null)
			{
				break;
			}
			if (currInterfaceConfig.equals(ipmiInterfaceConfig))
			{
				break;
			}
			ipmiInterfaceConfig = curr.nextHost();
		}

		return ipmiInterfaceConfig;		
	}


	public String toFormatedString()
	{
		return curr.toFormatedString();
	}
	
	public String toFormatedStringWithTagLoc()
	{
		return curr.toFormatedStringWithTagLoc();
	}

	public String toString()
	{
		return curr.toString();
	}
	
	public void save() throws IOException
	{
		curr.save();
	}
	
	public void saveAs(String filename) throws IOException
	{
		curr.saveAs(filename);
	}
	
	/**
	 * The loaded buffer replaces curr only, so isDefault and isFound both return false until a
	 * switch method runs.
	 */
	public void load(String filename) throws IOException, ClassNotFoundException
	{
		curr = new HostBuffer();
		curr.setFilename(filename);
		curr.load();
	}
	
	public void clear()
	{
		curr.clear();	
	}
	
	public void switchToDefault()
	{
		curr = hosts;
	}
	
	public void switchToFound()
	{
		curr = found;
	}
	
	public boolean isDefault()
	{
		if (curr == hosts)
			return true;
		else
			return false;
	}

	public boolean isFound()
	{
		if (curr == found)
			return true;
		else
			return false;
	}
	
	public void sort()
	{
		curr.sort();
	}
}
