/*
 * Stand-in for the remote servers the app talks to (game API, cloud rules, game-top list, switches, files).
 * A small HTTP server on com.sun.net.httpserver: each endpoint computes its answer from the request and from
 * the data files in stubs/data. Starting it sets the system property stubs.server, which makes the network
 * stand-ins in stubs/ send the app's requests here (scheme, host and port replaced, path and query kept).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Answers one request; the path is matched by its ending (e.g. "/externalApi/gameInfo"). */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** The parts of a request an endpoint reads; form and query parameters are merged. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final String body;
        public final StubServer server;

        Request(String method, String path, String body, StubServer server) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.server = server;
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null ? def : v;
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] bytes;

        public Reply(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // each group of endpoints registers its handlers here
        GameApiEndpoints.register(this);
        ActivePullEndpoints.register(this);
        GameTopEndpoints.register(this);
        CloudRuleEndpoints.register(this);
    }

    /** Starts the server on the port (0 = any free one) and points stubs.server at it. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        System.setProperty("stubs.server", server.url());
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("stubs.server");
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void handle(String pathEnding, Handler handler) {
        handlers.put(pathEnding, handler);
    }

    /** The data folder: stubs/data under the working directory, or the system property stubs.data. */
    public static File dataFile(String name) {
        return new File(System.getProperty("stubs.data", "stubs/data"), name);
    }

    public static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(dataFile(name).toPath()), StandardCharsets.UTF_8);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(exchange.getRequestMethod(), path, body, this);
            parseParams(exchange.getRequestURI().getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(body, request.params);
            }
            Reply reply = Reply.notFound();
            for (Map.Entry<String, Handler> entry : handlers.entrySet()) {
                if (path.endsWith(entry.getKey())) {
                    reply = entry.getValue().handle(request);
                    break;
                }
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.bytes);
            }
        } catch (RuntimeException | IOException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static void parseParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone until killed: java stubserver.StubServer [port]. */
    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server at " + server.url());
        Thread.currentThread().join();
    }
}
