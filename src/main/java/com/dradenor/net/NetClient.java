/*
 * A singleton whose newBuilder returns a fresh OkHttp builder each call, with the registry's
 * interceptors collected at that moment, so interceptors registered later appear in builders made
 * later.
 */
package com.dradenor.net;

import com.dradenor.net.interceptor.InterceptorRegistry;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.OkHttpClient;

/**
 * Hands out OkHttp client builders that carry the interceptors modules registered.
 */
public final class NetClient {
    private static final NetClient INSTANCE = new NetClient();

    private NetClient() {
    }

    public static NetClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder newBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        for (Interceptor interceptor : InterceptorRegistry.getInstance().collect()) {
            builder.O000000o(interceptor);
        }
        return builder;
    }
}
