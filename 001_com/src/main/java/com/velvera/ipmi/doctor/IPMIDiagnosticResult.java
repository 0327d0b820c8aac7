/*
 * Runs a diagnostic case and keeps the message of any Throwable it raises, so one failing case
 * doesn't stop the others.
 */
package com.velvera.ipmi.doctor;

import java.util.ArrayList;
import java.util.List;

public class IPMIDiagnosticResult {

    private List<String> mMessages = new ArrayList<>();

    public void run(IPMIDiagnosticCase ipmiDiagnosticCase) {
        try {
            ipmiDiagnosticCase.run();
        } catch (Throwable throwable) {
            mMessages.add(throwable.getMessage());
        }
    }

    public List<String> getMessages() {
        return mMessages;
    }

}
