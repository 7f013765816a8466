/*
 * An HTTP server on a free local port records every request and answers each path with the reply
 * last set for it. The handler strips the leading slash to get the key into replies and parses
 * query and form parameters into the request's sorted map. Requests are appended to a
 * copy-on-write list, so tests can read it while the server's thread writes. forTheApp also sets
 * standin.url so the next app start uses this server, and stop clears it.
 */
package com.zaldelia.app.net.http;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: a local HTTP server that answers each path with the reply set for it (404 else) and
 * keeps every request with its query or form parameters. Started with {@link #forTheApp()}, it is
 * the server the app's next starts are pointed at (host.Device reads standin.url).
 */
public final class LocalServer {
    public static final class Request {
        public String method;
        public String path;
        public String contentType;
        public byte[] body;
        public final Map<String, String> params = new TreeMap<>();
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        // Port 0 lets the system choose a free port, read back later from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            // Keys drop the leading slash: a request for /user/info matches reply("user/info",
            // ...).
            request.path = exchange.getRequestURI().getPath().substring(1);
            request.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            request.body = readAll(exchange.getRequestBody());
            // Query parameters go in first and form fields second, so a form field overwrites a
            // query parameter with the same name.
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            if (request.contentType != null && request.contentType.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(request.body, StandardCharsets.UTF_8), request.params);
            }
            requests.add(request);
            // Each reply is {status, body}; a path with no reply gets 404 and "not found".
            Object[] reply = replies.getOrDefault(request.path, new Object[]{404, "not found"});
            byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            // The length is the exact UTF-8 byte count written next.
            exchange.sendResponseHeaders((Integer) reply[0], bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public static LocalServer forTheApp() throws IOException {
        LocalServer local = new LocalServer();
        // Device reads this property at each app creation instead of starting its own server.
        System.setProperty("standin.url", "http://127.0.0.1:" + local.server.getAddress().getPort());
        return local;
    }

    public String url() {
        // Ends with a slash, ready for relative paths.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void reply(String path, int status, String body) {
        // Setting a path again replaces its earlier reply.
        replies.put(path, new Object[]{status, body});
    }

    public Request last(String path) {
        // Scans from the newest request, so repeated calls to a path return the latest; null if
        // the path was never called.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) {
                return requests.get(i);
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
        // Later app starts go back to a new server of their own.
        System.clearProperty("standin.url");
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // URLDecoder also turns + into a space, and a repeated name keeps its last value.
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until the stream ends, 8 KB at a time.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
