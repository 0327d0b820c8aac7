/*
 * Creates a fresh result, lets one diagnostic fill it and returns it; the Class overload first
 * wraps the class in an IPMIDiagnosticSuite.
 */
package com.velvera.ipmi.doctor;

public class IPMIDiagnosticRunner {

    public static IPMIDiagnosticResult run(IPMIDiagnostic ipmiDiagnostic) {
        IPMIDiagnosticResult ipmiDiagnosticResult = new IPMIDiagnosticResult();
        ipmiDiagnostic.runResult(ipmiDiagnosticResult);
        return ipmiDiagnosticResult;
    }

    public static IPMIDiagnosticResult run(Class<?> clz) {
        return run(new IPMIDiagnosticSuite(clz));
    }

}
