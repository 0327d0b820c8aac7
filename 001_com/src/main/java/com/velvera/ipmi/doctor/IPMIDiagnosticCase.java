package com.velvera.ipmi.doctor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Base class of a diagnostic class: each public method named diagnostic*
 * is one case (IPMIDiagnosticSuite makes one instance per method and names it
 * after the method). A case fails when its method throws; the message is put
 * into the IPMIDiagnosticResult.
 */
public abstract class IPMIDiagnosticCase implements IPMIDiagnostic {

    private String mName;

    public void setName(String name) {
        mName = name;
    }

    @Override
    public void runResult(IPMIDiagnosticResult ipmiDiagnosticResult) {
        ipmiDiagnosticResult.run(this);
    }

    /**
     * Runs the diagnostic method of this case.
     */
    public void run() throws Throwable {
        Method method = getClass().getMethod(mName);
        try {
            method.invoke(this);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new Exception(mName + ": " + cause.getMessage(), cause);
        }
    }
}
