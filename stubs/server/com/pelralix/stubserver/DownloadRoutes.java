/*
 * Plain file downloads: GET /files/<name> serves the bytes of stubs/server/data/downloads/<name>.
 */
package com.pelralix.stubserver;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DownloadRoutes {

    private DownloadRoutes() {
    }

    static void register(StubServer server) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(server.dataFile("downloads"))) {
            for (final Path file : files) {
                server.route("GET", "/files/" + file.getFileName(),
                        call -> new StubServer.Reply(200, "application/octet-stream", Files.readAllBytes(file)));
            }
        }
    }
}
