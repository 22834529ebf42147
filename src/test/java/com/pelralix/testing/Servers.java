package com.pelralix.testing;

import android.os.Looper;

import com.pelralix.stubserver.StubServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts stubs/server once per test run on free ports and points the app's settings at it. */
public final class Servers {

    private static StubServer server;

    private Servers() {
    }

    public static synchronized StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0, 0);
            System.setProperty("pelralix.backend", server.url("/api/"));
            System.setProperty("pelralix.cab", server.url("/cab/v1/"));
            System.setProperty("pelralix.shortener", server.url("/shortener/v1/shortLinks"));
            System.setProperty("pelralix.mail", "localhost:" + server.smtp().port());
        }
        return server;
    }

    /** Runs the steps with the backend setting at another path of the server, then sets it back. */
    public static void withBackendAt(String path, Runnable steps) throws IOException {
        System.setProperty("pelralix.backend", start().url(path));
        try {
            steps.run();
        } finally {
            System.setProperty("pelralix.backend", start().url("/api/"));
        }
    }

    /** Runs the main looper until the condition holds, as replies from the server arrive. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the condition");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
