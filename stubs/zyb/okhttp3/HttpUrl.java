// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): HttpUrl (O0000OOo() = host()),
// handing on to okhttp3.HttpUrl.
package zyb.okhttp3;

/**
 * Wraps okhttp3.HttpUrl and its Builder and forwards every call to them; parse passes on okhttp3's
 * null for a URL it cannot parse.
 */
public final class HttpUrl {
    final okhttp3.HttpUrl real;

    HttpUrl(okhttp3.HttpUrl real) {
        this.real = real;
    }

    public static HttpUrl parse(String url) {
        okhttp3.HttpUrl real = okhttp3.HttpUrl.parse(url);
        return real == null ? null : new HttpUrl(real);
    }

    public String host() {
        return real.host();
    }

    /** host */
    public String O0000OOo() {
        return host();
    }

    public Builder newBuilder() {
        return new Builder(real.newBuilder());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder;

        Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder host(String host) {
            builder.host(host);
            return this;
        }

        /** host */
        public Builder O00000o(String host) {
            return host(host);
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
