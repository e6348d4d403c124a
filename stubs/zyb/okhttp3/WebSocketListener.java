// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): WebSocketListener (O000000o =
// onClosing, O00000Oo = onClosed).
package zyb.okhttp3;

import okio.ByteString;

public abstract class WebSocketListener {
    public void onOpen(WebSocket webSocket, Response response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onMessage(WebSocket webSocket, ByteString bytes) {
    }

    /** onClosing */
    public void O000000o(WebSocket webSocket, int code, String reason) {
    }

    /** onClosed */
    public void O00000Oo(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    }
}
