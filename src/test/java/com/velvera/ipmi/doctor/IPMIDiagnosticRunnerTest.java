package com.velvera.ipmi.doctor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * IPMIDiagnosticRunner runs each public diagnostic* method of a diagnostic class
 * as a case; the failing ones are reported by name with their message.
 */
public class IPMIDiagnosticRunnerTest {

    public static class SampleDiagnostic extends IPMIDiagnosticCase {
        static int runs = 0;

        public void diagnosticPasses() {
            runs++;
        }

        public void diagnosticFails() throws Exception {
            runs++;
            throw new Exception("fan reading out of range");
        }

        public void helperIsNotRun() {
            runs += 100;
        }
    }

    @Test
    public void runsPassingAndFailingDiagnostics() {
        IPMIDiagnosticResult result = IPMIDiagnosticRunner.run(SampleDiagnostic.class);

        assertEquals(2, SampleDiagnostic.runs);
        assertEquals(1, result.getMessages().size());
        assertEquals("diagnosticFails: fan reading out of range", result.getMessages().get(0));
    }
}
