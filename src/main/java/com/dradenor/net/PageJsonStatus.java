package com.dradenor.net;

import zyb.okhttp3.OkHttpClient;

/**
 * Shared entry for modules that build their own HTTP client.
 */
public final class PageJsonStatus {
    private static final PageJsonStatus INSTANCE = new PageJsonStatus();

    private PageJsonStatus() {
    }

    public static PageJsonStatus getInstance() {
        return INSTANCE;
    }

    /** A client builder with the app's registered interceptors. */
    public OkHttpClient.Builder builder() {
        return NetClient.getInstance().newBuilder();
    }
}
