package com.baidu.homework.common.net;

import javax.net.ssl.SSLSocketFactory;

/** Another name of {@link SslSocketFactories}. */
public final class SslSocketFactoryProvider {
    private SslSocketFactoryProvider() {
    }

    public static SSLSocketFactory getSocketFactory() {
        return SslSocketFactories.getSocketFactory();
    }
}
