package com.velvera.ipmi.group;

/**
 * Base class of the commands that HostManager runs on each of its hosts.
 * A command may take an option (see each subclass) and returns a Result per host.
 */
public abstract class Command
{
	protected Object option;

	public void setOption(Object option)
	{
		this.option = option;
	}

	public abstract Result execute(Host host);
}
