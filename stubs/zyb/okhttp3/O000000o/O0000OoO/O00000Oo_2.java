// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): RealWebSocket under its
// obfuscated name: a WebSocket over okhttp3's, reporting to a zyb WebSocketListener; O000000o(e,
// response) = failWebSocket.
package zyb.okhttp3.O000000o.O0000OoO;

import okio.ByteString;
import zyb.okhttp3.Response;
import zyb.okhttp3.WebSocket;
import zyb.okhttp3.WebSocketListener;

public class O00000Oo_2 implements WebSocket {
    private final WebSocketListener listener;
    private volatile okhttp3.WebSocket real;

    /**
     * Connects at once through client.newWebSocket, unlike OkHttp's RealWebSocket, whose
     * constructor only prepares the socket and whose connect(client) starts the connection.
     */
    public O00000Oo_2(okhttp3.OkHttpClient client, okhttp3.Request request, WebSocketListener listener) {
        this.listener = listener;
        final WebSocket ws = this;
        real = client.newWebSocket(request, new okhttp3.WebSocketListener() {
            @Override
            public void onOpen(okhttp3.WebSocket webSocket, okhttp3.Response response) {
                real = webSocket;
                listener.onOpen(ws, new Response(response));
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, String text) {
                listener.onMessage(ws, text);
            }

            @Override
            public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {
                listener.onMessage(ws, bytes);
            }

            @Override
            public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
                listener.O000000o(ws, code, reason);
            }

            @Override
            public void onClosed(okhttp3.WebSocket webSocket, int code, String reason) {
                listener.O00000Oo(ws, code, reason);
            }

            @Override
            public void onFailure(okhttp3.WebSocket webSocket, Throwable t, okhttp3.Response response) {
                listener.onFailure(ws, t, response == null ? null : new Response(response));
            }
        });
    }

    @Override
    public boolean send(String text) {
        return real.send(text);
    }

    @Override
    public boolean send(ByteString bytes) {
        return real.send(bytes);
    }

    @Override
    public boolean close(int code, String reason) {
        return real.close(code, reason);
    }

    @Override
    public void cancel() {
        real.cancel();
    }

    /** failWebSocket: drops the connection and reports the failure to the listener. */
    public void O000000o(Exception e, Response response) {
        // Reports on every call, unlike OkHttp's failWebSocket, which does nothing once the socket
        // has already failed.
        real.cancel();
        listener.onFailure(this, e, response);
    }
}
