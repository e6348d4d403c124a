/*
 * Runs one blocking HTTP request for a download. connect builds a new OkHttp client with the
 * caller's connect and read timeouts in seconds, executes the request on the calling thread and
 * returns a ConnectResult. Any exception, including a failure to build the request, gives success
 * false.
 */
package com.baidu.homework.download.zip.control.utils.net;

import java.util.concurrent.TimeUnit;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/**
 * Opens the connection of a resource download.
 */
public final class ConnectionManager {
    private ConnectionManager() {
    }

    /**
     * response stays null when the call threw; it can also be a non-2xx response with success
     * false.
     */
    public static final class ConnectResult {
        public Response response;
        public boolean success;
    }

    /** Sends the request with the given timeouts (s); success for a 2xx answer. */
    public static ConnectResult connect(Request.Builder builder, int connectTimeoutS, int readTimeoutS, String tag) {
        ConnectResult result = new ConnectResult();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutS, TimeUnit.SECONDS)
                    .readTimeout(readTimeoutS, TimeUnit.SECONDS)
                    .build();
            // Blocks the calling thread until the response headers arrive or a timeout expires.
            result.response = client.newCall(builder.build()).execute();
            result.success = result.response.isSuccessful();
        } catch (Exception e) {
            result.success = false;
        }
        return result;
    }
}
