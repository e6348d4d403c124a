package com.baidu.homework.common.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/** The socket factory the app's HTTPS connections use (the platform's trusted certificates). */
public final class SslSocketFactories {
    private SslSocketFactories() {
    }

    public static SSLSocketFactory getSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
