// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): WebSocket.
package zyb.okhttp3;

import okio.ByteString;

public interface WebSocket {
    boolean send(String text);

    boolean send(ByteString bytes);

    boolean close(int code, String reason);

    void cancel();
}
