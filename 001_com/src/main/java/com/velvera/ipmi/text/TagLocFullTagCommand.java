package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

/**
 * tagLoc fullTag &lt;dc&gt; &lt;rm&gt; &lt;ro&gt; &lt;rk&gt; &lt;n1&gt; &lt;n2&gt; &lt;mt&gt; &lt;et&gt; &lt;pt&gt;: writes the
 * location tag at once: data center, room, row, rack, number (major, minor), MB type, enclosure
 * (chassis) type, power type. The OS type and the OEM string stay.
 */
public class TagLocFullTagCommand extends TagLocAbstractCommand {

	int[] ids = new int[9];

	public boolean preValidate() {
		if (parameters == null || parameters.length != ids.length) {
			MOut.G(this).println("Usage: tagLoc fullTag <dc> <rm> <ro> <rk> <n1> <n2> <mt> <et> <pt>");
			return false;
		}
		for (int i = 0; i < ids.length; i++) {
			ids[i] = parseID(parameters[i]);
			if (ids[i] < 0) {
				return false;
			}
		}
		return true;
	}

	public void runTagLocCommand() throws Exception {
		TagLocSDR tag = readTag();
		TagLocSDR.TagLoc t = tag.tagLoc;
		t.dataCenter = ids[0];
		t.room = ids[1];
		t.row = ids[2];
		t.rack = ids[3];
		t.majorNumber = ids[4];
		t.minorNumber = ids[5];
		t.mbType = ids[6];
		t.chassisType = ids[7];
		t.powerType = ids[8];
		writeTag(tag);
	}
}
