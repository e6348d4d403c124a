package com.syronix.down.control.util.http;

import com.dradenor.net.NetClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import zyb.okhttp3.O0000O0o;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/** Runs one request of the download engine. */
public final class HttpUtil {
    private HttpUtil() {
    }

    /** Outcome of a request: the response when the server answered 2xx, otherwise why not. */
    public static final class ConnectResult {
        public Response response;
        public boolean success;
        public String errorMessage = "";
        public volatile O0000O0o call;
        /** Set by a cancel that may come before call exists: connect then cancels the call it makes, so it is not run. */
        public volatile boolean cancelled;
    }

    /** Fills result, whose call is set before it runs, so the result's holder can cancel a call still waiting for its reply headers. */
    public static void connect(ConnectResult result, Request.Builder builder, int connectTimeoutSec,
            int readTimeoutSec, String tag) {
        OkHttpClient client = NetClient.getInstance().newBuilder()
                .connectTimeout(connectTimeoutSec, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSec, TimeUnit.SECONDS)
                .build();
        try {
            result.call = client.newCall(builder.build());
            if (result.cancelled) {
                result.call.cancel();
            }
            result.response = result.call.execute();
            result.success = result.response.isSuccessful();
            if (!result.success) {
                result.errorMessage = tag + " http " + result.response.code();
                result.response.close();
            }
        } catch (IOException | RuntimeException e) {
            result.success = false;
            result.errorMessage = tag + " " + e;
        }
    }
}
