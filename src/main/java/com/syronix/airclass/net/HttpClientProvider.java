/*
 * Lazily builds one OkHttpClient from the NetClient instance's builder with 15-second connect and
 * read timeouts, and returns that same client to every caller.
 */
package com.syronix.airclass.net;

import com.dradenor.net.NetClient;

import java.util.concurrent.TimeUnit;

import zyb.okhttp3.OkHttpClient;

/** The HTTP client the room's modules share. */
public final class HttpClientProvider {
    private static final HttpClientProvider INSTANCE = new HttpClientProvider();
    private volatile OkHttpClient client;

    private HttpClientProvider() {
    }

    public static HttpClientProvider getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        // Double-checked locking: with volatile client and the recheck inside the lock, concurrent
        // first calls build only one client, and later calls skip the lock.
        if (client == null) {
            synchronized (this) {
                if (client == null) {
                    client = NetClient.getInstance().newBuilder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
