package com.baidu.homework.livecommon.activity.net.logic;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * A network check of a host, for diagnosing failed requests: resolves the host and times a
 * connection to its web ports. One check runs at a time.
 */
public final class TraceRoute {
    public static final TraceRoute INSTANCE = new TraceRoute();
    private static volatile boolean checkEnd = true;
    private volatile TraceRouteCallback callback = new TraceRouteCallback();

    private TraceRoute() {
    }

    /** False while a check runs. */
    public static boolean isCheckEnd() {
        return checkEnd;
    }

    public void setCallback(TraceRouteCallback callback) {
        this.callback = callback == null ? new TraceRouteCallback() : callback;
    }

    /** Runs the check on the calling thread; async runs it on a thread of its own. */
    public void traceRoute(final String host, boolean async) {
        if (async) {
            new Thread(() -> run(host), "TraceRoute").start();
        } else {
            run(host);
        }
    }

    private void run(String host) {
        TraceRouteCallback cb = callback;
        checkEnd = false;
        try {
            TraceRouteResult result = new TraceRouteResult();
            result.host = host;
            InetAddress address = InetAddress.getByName(host);
            result.address = address.getHostAddress();
            cb.onUpdate("resolve " + host + " -> " + result.address);
            for (int port : new int[]{443, 80}) {
                long start = System.currentTimeMillis();
                String line;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), 3000);
                    line = "connect " + result.address + ":" + port + " " + (System.currentTimeMillis() - start) + "ms";
                } catch (IOException e) {
                    line = "connect " + result.address + ":" + port + " failed: " + e.getMessage();
                }
                result.lines.add(line);
                cb.onUpdate(line);
            }
            cb.onFinish(result);
        } catch (UnknownHostException e) {
            cb.onFailed(-1, "unknown host " + host);
        } catch (RuntimeException e) {
            cb.onFailed(-2, String.valueOf(e.getMessage()));
        } finally {
            checkEnd = true;
        }
    }
}
