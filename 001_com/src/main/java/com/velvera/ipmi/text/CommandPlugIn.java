package com.velvera.ipmi.text;

/**
 * A command loaded from a plug-in jar (PlugInJarClassLoader): it names the
 * argument it is started by and the modes it runs in.
 */
public abstract class CommandPlugIn extends Command {

	/** name shown in the command list */
	public abstract String getName();

	/** the word that starts the command */
	public abstract String getValue();

	public abstract String getComment();

	/** another word that starts the command, or null */
	public abstract String getAlternateValue();

	/** true if the command runs from the command line */
	public abstract boolean isSupportCLIMode();

	/** true if the command runs in the shell */
	public abstract boolean isSupportShellMode();
}
