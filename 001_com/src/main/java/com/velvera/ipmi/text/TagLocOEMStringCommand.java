package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc string [text]: gets or sets the OEM string of the location tag (20 characters maximum;
 * the words of the text joined by spaces).
 */
public class TagLocOEMStringCommand extends TagLocAbstractCommand {

	String text;

	public boolean preValidate() {
		if (parameters == null) {
			return true;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parameters.length; i++) {
			sb.append(i > 0 ? " " : "").append(parameters[i]);
		}
		text = sb.toString();
		return checkOEMString(text);
	}

	public void runTagLocCommand() throws Exception {
		TagLocSDR tag = readTag();
		if (parameters == null) {
			MOut.G(this).println("string = " + tag.tagLoc.oemString);
			statusCode = STATUS_DONE;
			return;
		}
		tag.tagLoc.oemString = text;
		writeTag(tag);
	}
}
