/*
 * Contract for anything that runs and records its outcomes into a shared IPMIDiagnosticResult.
 */
package com.velvera.ipmi.doctor;

public interface IPMIDiagnostic {

    void runResult(IPMIDiagnosticResult ipmiDiagnosticResult);

}
