/*
 * Stand-in for the app's back-end server, which is not rebuilt: one small in-process HTTP server
 * on 127.0.0.1 (the JDK's com.sun.net.httpserver). A run or test puts the data a path answers with;
 * the server keeps every request the app sends. Starting it points the app's host setting
 * (system property app.host, read by AppHost.getHost()) at it. Paths nobody filled answer 404.
 * Like a file server it answers a "Range: bytes=N-" request with the rest of the body (206); a test
 * may pace a path's body (bytes per second), cut its next answer off after some bytes or hold its
 * answers' headers back until it lets them go.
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** One request as the app sent it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        /** The request's Range header, or null. */
        public final String range;

        Call(String method, String path, String query, String body, String range) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.range = range;
        }
    }

    private final HttpServer http;
    private final Map<String, byte[]> answers = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> rates = new ConcurrentHashMap<>();
    private final Map<String, Integer> cuts = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> holds = new ConcurrentHashMap<>();
    /** Answers requests side by side, as a server does: a paced answer holds up no other request. */
    private final ExecutorService answering = Executors.newCachedThreadPool();

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(answering);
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

    /** From now on the path's body goes out at about this many bytes per second (0: at once). */
    public StandInServer pace(String path, int bytesPerSecond) {
        rates.put(path, bytesPerSecond);
        return this;
    }

    /** The path's next answer declares its whole length but drops the connection after this many bytes. */
    public StandInServer cutOnce(String path, int bytes) {
        cuts.put(path, bytes);
        return this;
    }

    /** From now on the path's answers send their headers only once the latch until is counted down. */
    public StandInServer hold(String path, CountDownLatch until) {
        holds.put(path, until);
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
        answering.shutdown();
        System.clearProperty("app.host");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        calls.add(new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                read(exchange.getRequestBody()), range));
        byte[] body = answers.get(path);
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        CountDownLatch hold = holds.get(path);
        if (hold != null) {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", types.get(path));
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (range != null && from < body.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            exchange.sendResponseHeaders(206, body.length - from);
        } else {
            from = 0;
            exchange.sendResponseHeaders(200, body.length);
        }
        Integer cut = cuts.remove(path);
        int end = cut == null ? body.length : Math.min(body.length, from + cut);
        OutputStream out = exchange.getResponseBody();
        for (int at = from; at < end; ) {
            int rate = rates.getOrDefault(path, 0);
            int n = rate > 0 ? Math.min(end - at, Math.max(1, rate / 20)) : end - at;
            out.write(body, at, n);
            out.flush();
            at += n;
            if (rate > 0) {
                pause(50);
            }
        }
        if (cut != null) {
            // the connection drops (the server closes it when the handler fails) before the declared length
            pause(100);
            throw new IOException("cut off after " + cut + " bytes");
        }
        out.close();
    }

    private static void pause(long millis) throws IOException {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IOException(e);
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
