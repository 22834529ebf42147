/*
 * Stand-in for the app's servers, run on this machine by the tests, the start example and the
 * README: one HTTP server for the backend (/api/), the cab API (/cab/v1/) and the link shortener
 * (/shortener/), and an SMTP receiver for the suggestion mails. Each area registers its routes in
 * registerAll(); the data served comes from the files in stubs/server/data.
 */
package com.pelralix.stubserver;

import com.google.common.io.ByteStreams;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static final Gson GSON = new GsonBuilder().create();

    /** Answers one HTTP call: a value sent as JSON, or a Reply. */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A request as a Handler sees it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final String body;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = parseQuery(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            body = new String(ByteStreams.toByteArray(exchange.getRequestBody()), StandardCharsets.UTF_8);
        }

        public <T> T body(Class<T> type) {
            return GSON.fromJson(body, type);
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }
    }

    /** A reply with its own status, content type and bytes. */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;
        final Map<String, String> headers = new LinkedHashMap<>();
        boolean chunked;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** The error shape that the app's ErrorResponse reads. */
        public static Reply error(int status, String errorCode, String message) {
            Map<String, String> error = new LinkedHashMap<>();
            error.put("errorCode", errorCode);
            error.put("message", message);
            return json(status, error);
        }

        public static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** Sends the body chunked, with no Content-Length, as a streamed reply is. */
        public Reply chunked() {
            chunked = true;
            return this;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Path dataDir;
    private SmtpReceiver smtp;

    private StubServer(int httpPort, int smtpPort, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        registerAll(smtpPort);
        http.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static StubServer start(int httpPort, int smtpPort) throws IOException {
        return new StubServer(httpPort, smtpPort, Paths.get(System.getProperty("stubserver.data", "stubs/server/data")));
    }

    /** The server's clock; "stubserver.now", an ISO instant, fixes it. */
    static Instant now() {
        String fixed = System.getProperty("stubserver.now");
        return fixed == null ? Instant.now() : Instant.parse(fixed);
    }

    private void registerAll(int smtpPort) throws IOException {
        LiveScoreRoutes.register(this);
        ShortenerRoutes.register(this);
        files("downloads", "/files/", "application/octet-stream");
        HoroscopeRoutes.register(this);
        GamesRoutes.register(this);
        VideoRoutes.register(this);
        CabRoutes.register(this);
        smtp = new SmtpReceiver(smtpPort);
        BackendRoutes.register(this);
        NewsRoutes.register(this);
    }

    /** The SMTP receiver of the suggestion mails: its port and the mails it got. */
    public SmtpReceiver smtp() {
        return smtp;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    /** The address of a path on this server, e.g. url("/api/"). */
    public String url(String path) {
        return "http://localhost:" + httpPort() + path;
    }

    /** Routes METHOD on an exact path, e.g. route("GET", "/api/inshorts", handler). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** Reads a JSON data file of stubs/server/data into the given type. */
    public <T> T data(String file, Type type) throws IOException {
        return GSON.fromJson(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8), type);
    }

    public Path dataFile(String file) {
        return dataDir.resolve(file);
    }

    /**
     * Serves each file of the data folder at pathPrefix + its name, e.g. files("gifs", "/api/gifs/", "image/gif"),
     * streamed (chunked, with no Content-Length) as a file server does.
     */
    void files(String folder, String pathPrefix, String contentType) throws IOException {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir.resolve(folder))) {
            for (final Path file : files) {
                route("GET", pathPrefix + file.getFileName(), call -> new Reply(200, contentType, Files.readAllBytes(file)).chunked());
            }
        }
    }

    public void stop() {
        http.stop(0);
        smtp.stop();
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Call call = new Call(exchange);
            Handler handler = routes.get(call.method + " " + call.path);
            if (handler == null && !call.path.startsWith("/api/") && !call.path.startsWith("/cab/") && !call.path.startsWith("/shortener/")) {
                // Outside the API areas it is the web server that answers, with its HTML page.
                reply = new Reply(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><title>404 Not Found</title></head><body><h1>Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            } else if (handler == null) {
                reply = Reply.error(404, "not_found", "No route for " + call.method + " " + call.path);
            } else {
                Object result = handler.handle(call);
                reply = result instanceof Reply ? (Reply) result : Reply.json(200, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "server_error", String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.chunked ? 0 : reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** Runs the servers on the ports of the app's settings (default 8765 and 2525) until killed. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int smtpPort = args.length > 1 ? Integer.parseInt(args[1]) : 2525;
        StubServer server = start(httpPort, smtpPort);
        System.out.println("stub server on " + server.url("/") + ", SMTP on port " + server.smtp().port());
        Thread.currentThread().join();
    }
}
