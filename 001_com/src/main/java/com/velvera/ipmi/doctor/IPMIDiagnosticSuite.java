/*
 * Composite diagnostic that holds child diagnostics and runs them in insertion order against one
 * shared result; a class can be turned into such a suite by reflection.
 */
package com.velvera.ipmi.doctor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class IPMIDiagnosticSuite implements IPMIDiagnostic {

    private List<IPMIDiagnostic> mIpmiDiagnostics = new ArrayList<>();

    public IPMIDiagnosticSuite() {
    }

    /**
     * Each public method declared on clz whose name starts with "diagnostic" gets its own instance
     * from the public no-arg constructor, named after that method; inherited methods are not
     * scanned, and getDeclaredMethods gives no guaranteed order.
     */
    public IPMIDiagnosticSuite(Class<?> clz) {
        Method[] methods = clz.getDeclaredMethods();
        for (Method method : methods) {
            int mods = method.getModifiers();
            if (Modifier.isPublic(mods) && method.getName().startsWith("diagnostic")) {
                Constructor<?> constructor = null;
                try {
                    constructor = clz.getConstructor();
                    IPMIDiagnosticCase ipmiDiagnosticCase = (IPMIDiagnosticCase) constructor
                            .newInstance();
                    ipmiDiagnosticCase.setName(method.getName());
                    add(ipmiDiagnosticCase);
                } catch (Exception e) {
                    // A missing public no-arg constructor, a throwing constructor, or a class that
                    // is not an IPMIDiagnosticCase all surface here as a RuntimeException.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    @Override
    public void runResult(IPMIDiagnosticResult ipmiDiagnosticResult) {
        for (IPMIDiagnostic ipmiDiagnostic : mIpmiDiagnostics) {
            ipmiDiagnostic.runResult(ipmiDiagnosticResult);
        }
    }

    public void add(IPMIDiagnostic IpmiDiagnostic) {
        mIpmiDiagnostics.add(IpmiDiagnostic);
    }

    public void add(Class<?> clz) {
        mIpmiDiagnostics.add(new IPMIDiagnosticSuite(clz));
    }

}
