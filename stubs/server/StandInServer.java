/*
 * Stand-in for the app's back-end server, which is not rebuilt: one small in-process HTTP server
 * on 127.0.0.1 (the JDK's com.sun.net.httpserver). A run or test puts the data a path answers with;
 * the server keeps every request the app sends. Starting it points the app's host setting
 * (system property app.host, read by AppHost.getHost()) at it. Paths nobody filled answer 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInServer {

    /** One request as the app sent it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Call(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("app.host", url());
    }

    /** Starts a server on a free port of this machine and points the app at it. */
    public static StandInServer start() {
        try {
            return new StandInServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** What a path answers from now on (JSON). */
    public StandInServer put(String path, String json) {
        return put(path, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public StandInServer put(String path, String contentType, byte[] body) {
        answers.put(path, body);
        types.put(path, contentType);
        return this;
    }

    /** Every request the app sent to a path, oldest first. */
    public List<Call> calls(String path) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls) {
            if (c.path.equals(path)) {
                out.add(c);
            }
        }
        return out;
    }

    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("app.host");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        calls.add(new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                read(exchange.getRequestBody())));
        byte[] body = answers.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", types.get(path));
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString(StandardCharsets.UTF_8.name());
    }
}
