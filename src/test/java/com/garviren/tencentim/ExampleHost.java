/*
 * A plain main runs the run method as a JUnit test under Robolectric, so the module can be driven
 * by hand with the Android classes it needs. The process exits with status 0 only when that run
 * succeeds, and it prints the trace of each failure to standard error.
 */
package com.garviren.tencentim;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: reads "<method> <JSON params>" lines from standard input, calls each on the
 * module and prints every answer and event as "<method> success|error {json}".
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(ExampleHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ModuleHost host = new ModuleHost();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Blank lines and lines starting with # are skipped. Every other line is split once on
        // whitespace into the method and its JSON params, and {} is used when no params are given.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 2);
            String method = parts[0];
            // checkPermissions is answered straight from the module rather than through host.call.
            if (method.equals("checkPermissions")) {
                System.out.println("checkPermissions " + host.module.checkPermissions());
                continue;
            }
            try {
                JSONObject params = new JSONObject(parts.length > 1 ? parts[1] : "{}");
                host.call(method, params, (success, json) ->
                        System.out.println(method + (success ? " success " : " error ") + json));
            } catch (Exception e) {
                System.out.println(method + " failed " + e);
            }
            System.out.flush();
        }
    }
}
