package com.jf.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start's session: Robolectric boots only under JUnit, so StartMain runs this through JUnitCore.
 * It starts the app and carries the actions read from standard input, one a line, until its end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostSession {
    @Test
    public void run() throws Exception {
        Host host = Host.start();
        System.out.println("started: " + host.top().getClass().getName());
        Thread exit = new Thread(host::exited);
        Runtime.getRuntime().addShutdownHook(exit);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            System.out.println("> " + line.trim());
            try {
                if (!host.act(line)) System.out.println("unknown action: " + line.trim());
            } catch (Throwable e) {
                System.out.println("failed: " + e);
            }
        }
        Runtime.getRuntime().removeShutdownHook(exit);
    }
}
