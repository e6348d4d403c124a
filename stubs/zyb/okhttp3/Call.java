// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Call.
package zyb.okhttp3;

import java.io.IOException;

public interface Call {
    Request request();

    Response execute() throws IOException;

    void enqueue(Callback callback);

    void cancel();

    boolean isCanceled();
}
