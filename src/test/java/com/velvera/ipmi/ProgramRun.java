package com.velvera.ipmi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts a program's main in its own JVM, as a user does (the mains call System.exit),
 * and gives what it printed. The program is ended when it printed the text waited for,
 * or when the time is up.
 */
public class ProgramRun {

    public static String run(long timeoutMs, String mainClass, String... args) throws Exception {
        return runUntil(timeoutMs, null, mainClass, args);
    }

    public static String runUntil(long timeoutMs, String until, String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final InputStream in = p.getInputStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread() {
            public void run() {
                byte[] b = new byte[4096];
                try {
                    for (int n; (n = in.read(b)) > 0;) {
                        synchronized (out) {
                            out.write(b, 0, n);
                        }
                    }
                } catch (Exception ex) {
                }
            }
        };
        reader.start();
        long end = System.currentTimeMillis() + timeoutMs;
        while (p.isAlive() && System.currentTimeMillis() < end && (until == null || !text(out).contains(until))) {
            p.waitFor(100, TimeUnit.MILLISECONDS);
        }
        p.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        reader.join(2000);
        return text(out);
    }

    static String text(ByteArrayOutputStream out) {
        synchronized (out) {
            return out.toString();
        }
    }
}
