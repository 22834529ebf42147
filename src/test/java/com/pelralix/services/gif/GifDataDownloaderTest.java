/*
 * Robolectric test checking that GifDataDownloader, run as an async task against the stub server,
 * yields the exact bytes of the served data file, and null for a path that has no file.
 */
package com.pelralix.services.gif;

import com.pelralix.stubserver.StubServer;
import com.pelralix.testing.Servers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GifDataDownloaderTest {

    @Test
    public void returnsTheBytesServedOrNullWhenThereAreNone() throws Exception {
        StubServer server = Servers.start();
        // get with a 10-second timeout blocks until the task's result is ready, and fails the test
        // instead of hanging.
        byte[] gif = new GifDataDownloader().execute(server.url("/api/gifs/wave.gif")).get(10, TimeUnit.SECONDS);
        assertArrayEquals(Files.readAllBytes(server.dataFile("gifs/wave.gif")), gif);

        assertNull(new GifDataDownloader().execute(server.url("/api/gifs/none.gif")).get(10, TimeUnit.SECONDS));
    }
}
