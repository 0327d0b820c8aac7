/*
 * Provides a sample command plug-in that prints a fixed message, adding the first parameter when a
 * parameter array is present. It reports fixed name, value, alternate value and comment strings,
 * and declares support for both CLI and shell modes.
 */
package com.velvera.ipmi.text.plug;

import com.velvera.ipmi.text.CommandPlugIn;
import com.velvera.ipmi.text.MOut;

public class TestPlug extends CommandPlugIn {

    @Override
    public void execute() throws Exception {
        // A non-null array needs at least one element, because index 0 is read without a length
        // check.
        if (parameters != null) {
            MOut.G().print("a plugIn command test" + ": para:" + parameters[0]);
        }
        else {
            MOut.G().print("a plugIn command test");
        }
    }

    @Override
    public String getAlternateValue() {
        return "t";
    }

    @Override
    public String getComment() {
        return "a plugIn command test";
    }

    @Override
    public String getName() {
        return "test";
    }

    @Override
    public String getValue() {
        return "test";
    }

    @Override
    public boolean isSupportCLIMode() {
        return true;
    }

    @Override
    public boolean isSupportShellMode() {
        return true;
    }

}
