package com.syronix.net;

import java.util.concurrent.TimeUnit;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/**
 * A blocking http call with its own timeouts, for code already on a worker thread.
 */
public final class HttpSyncClient {
    private HttpSyncClient() {
    }

    /** Outcome of a call: success with the (open) response, or the error. */
    public static class Result {
        public boolean success;
        public Response response;
        public Exception error;
        public String tag;
    }

    public static Result execute(Request.Builder builder, int connectTimeoutMs, int readTimeoutMs, String tag) {
        Result result = new Result();
        result.tag = tag;
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(readTimeoutMs, TimeUnit.MILLISECONDS)
                    .build();
            Response response = client.newCall(builder.build()).execute();
            result.response = response;
            result.success = response.isSuccessful();
        } catch (Exception e) {
            result.error = e;
            result.success = false;
        }
        return result;
    }
}
