package com.velvera.ipmi.text;

import java.util.ArrayList;

/**
 * Runs its single command for each module index that the index argument
 * (second word of the command line) names: one ("3"), several ("1,3-5") or
 * all ("*", expanded by processStar).
 */
public abstract class SuperBladeMultiCommand extends Command {

	protected SuperBladeCommand singleCommand;
	protected int[] intArray;

	public boolean preValidate() {
		return true;
	}

	/**
	 * Fills intArray with every index of the module ("*").
	 */
	public abstract void processStar();

	/**
	 * Fills intArray with 1..size.
	 */
	public void helpGenIntArray(int size) {
		intArray = new int[size];
		for (int i = 0; i < size; i++) {
			intArray[i] = i + 1;
		}
	}

	/**
	 * @return the MultiInteger type of the index argument
	 */
	public int getType() {
		return MultiInteger.validateInteger((String) preParameters.get(1));
	}

	public String[] getSubCommandsForTabCompletion() {
		return singleCommand.getSubCommandsForTabCompletion();
	}

	public void execute() throws Exception {
		statusCode = STATUS_UNDEFINED;

		if (!preValidate()) {
			statusCode = STATUS_EXECUTE_PARAMETER_VALIDATE_FAILED;
			return;
		}

		int type = getType();
		if (type == MultiInteger.TYPE_ALL) {
			processStar();
		} else {
			intArray = MultiInteger.toIntArray((String) preParameters.get(1));
		}

		boolean isMultiple = type == MultiInteger.TYPE_ALL || type == MultiInteger.TYPE_MULTIPLE;
		int lastFailedCode = STATUS_DONE;
		for (int i = 0; i < intArray.length; i++) {
			ArrayList singlePreParameters = new ArrayList(preParameters);
			singlePreParameters.set(1, "" + intArray[i]);

			if (isMultiple) {
				MOut.G(this).println("[" + preParameters.get(0) + " " + intArray[i] + "]");
			}

			singleCommand.clearParameter();
			singleCommand.setPreParameters(singlePreParameters);
			singleCommand.setParameters(parameters);
			singleCommand.setConfig(config);
			singleCommand.setOriginalParser(originalParser);
			try {
				singleCommand.execute();
			} catch (Exception ex) {
				if (!isMultiple) {
					throw ex;
				}
				MOut.G(this).println(ex.getMessage());
			}
			if (singleCommand.getStatusCode() != STATUS_DONE) {
				lastFailedCode = singleCommand.getStatusCode();
			}
			if (isMultiple) {
				MOut.G(this).println("");
			}
		}
		statusCode = lastFailedCode;
	}
}
