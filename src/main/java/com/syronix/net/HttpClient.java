package com.syronix.net;

import java.util.concurrent.TimeUnit;

import zyb.okhttp3.OkHttpClient;

/** The app's shared HTTP client for plain (non-API) requests such as file uploads. */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    /** A client with these connect and read timeouts, in seconds. */
    public OkHttpClient timeout(int connectSeconds, int readSeconds) {
        return client.newBuilder()
                .connectTimeout(connectSeconds, TimeUnit.SECONDS)
                .readTimeout(readSeconds, TimeUnit.SECONDS)
                .build();
    }
}
