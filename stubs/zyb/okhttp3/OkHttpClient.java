// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): OkHttpClient and its Builder,
// handing on to okhttp3.OkHttpClient (the fork's Cronet switch has nothing to switch here).
package zyb.okhttp3;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import zyb.okhttp3.O000000o.O0000OoO.O00000Oo_2;

public class OkHttpClient {
    private final okhttp3.OkHttpClient real;

    public OkHttpClient() {
        this(new okhttp3.OkHttpClient());
    }

    OkHttpClient(okhttp3.OkHttpClient real) {
        this.real = real;
    }

    public O0000O0o newCall(Request request) {
        return new O0000O0o(real.newCall(request.real));
    }

    public WebSocket newWebSocket(Request request, WebSocketListener listener) {
        return new O00000Oo_2(real, request.real, listener);
    }

    public Builder newBuilder() {
        return new Builder(real.newBuilder());
    }

    public static final class Builder {
        private final okhttp3.OkHttpClient.Builder builder;

        public Builder() {
            this(new okhttp3.OkHttpClient.Builder());
        }

        Builder(okhttp3.OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** connectTimeout */
        public Builder O00000Oo(long timeout, TimeUnit unit) {
            return connectTimeout(timeout, unit);
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public Builder O00000o0(long timeout, TimeUnit unit) {
            return readTimeout(timeout, unit);
        }

        public Builder addInterceptor(Interceptor interceptor) {
            // Each intercept gets a new Chain, and each chain.request() gives a new wrapper, so
            // requests compared by identity differ, unlike OkHttp, where the chain returns one
            // Request.
            builder.addInterceptor(Interceptor.okhttp(interceptor));
            return this;
        }

        /** addInterceptor */
        public Builder O000000o(Interceptor interceptor) {
            return addInterceptor(interceptor);
        }

        /** sslSocketFactory */
        @SuppressWarnings("deprecation")
        public Builder O000000o(SSLSocketFactory factory) {
            builder.sslSocketFactory(factory);
            return this;
        }

        /** Whether to use the fork's Cronet transport: plain OkHttp is used either way. */
        public Builder O000000o(boolean useCronet) {
            return this;
        }

        public OkHttpClient build() {
            return new OkHttpClient(builder.build());
        }
    }
}
