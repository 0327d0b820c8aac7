package com.velvera.ipmi.group;

import java.util.Hashtable;

/**
 * The outcome of a Command on one Host: success flag, text description
 * and named data items (keys are the constants of the command).
 */
public class Result
{
	public Command command;
	public Host host;
	public boolean booleanResult = false;
	public String description = "";
	Hashtable data = new Hashtable();

	public Result(Command command, Host host)
	{
		this.command = command;
		this.host = host;
	}

	public void setSingleData(String key, Object value)
	{
		if(value != null)
			data.put(key, value);
	}

	public Object getSingleData(String key)
	{
		return data.get(key);
	}
}
