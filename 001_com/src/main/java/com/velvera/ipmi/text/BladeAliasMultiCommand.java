package com.velvera.ipmi.text;

public class BladeAliasMultiCommand extends SuperBladeMultiCommand {
	public BladeAliasMultiCommand() {
		super();
		singleCommand = new BladeAliasCommand();
	}

	public void processStar() {
		singleCommand.setConfig(config);
		helpGenIntArray(singleCommand.getBladeMaxSize());
	}

	public boolean preValidate() {
		if (parameters != null && parameters.length == 1 && getType() != MultiInteger.TYPE_SINGLE) {
			MOut.println("This command does not support multiple exection");
			return false;
		}
		return true;
	}
}
