// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Request and its Builder, handing
// on to okhttp3.Request.
package zyb.okhttp3;

public final class Request {
    final okhttp3.Request real;

    Request(okhttp3.Request real) {
        this.real = real;
    }

    /**
     * Each call builds a new HttpUrl wrapper, unlike OkHttp, whose url() returns the same HttpUrl
     * each time, so identity comparisons between calls fail here.
     */
    public HttpUrl url() {
        return new HttpUrl(real.url());
    }

    /** url */
    public HttpUrl O00000Oo() {
        return url();
    }

    public String method() {
        return real.method();
    }

    public String header(String name) {
        return real.header(name);
    }

    /** header */
    public String O000000o(String name) {
        return header(name);
    }

    public Builder newBuilder() {
        return new Builder(real.newBuilder());
    }

    @Override
    public String toString() {
        return real.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder builder;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        Builder(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        public Builder url(String url) {
            builder.url(url);
            return this;
        }

        public Builder url(HttpUrl url) {
            builder.url(url.real);
            return this;
        }

        /** url */
        public Builder O000000o(String url) {
            return url(url);
        }

        public Builder header(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** header */
        public Builder O000000o(String name, String value) {
            return header(name, value);
        }

        public Builder addHeader(String name, String value) {
            builder.addHeader(name, value);
            return this;
        }

        /** addHeader */
        public Builder O00000Oo(String name, String value) {
            return addHeader(name, value);
        }

        public Builder headers(Headers headers) {
            builder.headers(headers.real);
            return this;
        }

        public Builder get() {
            builder.get();
            return this;
        }

        /** get */
        public Builder O000000o() {
            return get();
        }

        public Builder post(RequestBody body) {
            builder.post(body.okhttp());
            return this;
        }

        /** post */
        public Builder O000000o(RequestBody body) {
            return post(body);
        }

        public Builder put(RequestBody body) {
            builder.put(body.okhttp());
            return this;
        }

        /** put */
        public Builder O00000o0(RequestBody body) {
            return put(body);
        }

        public Request build() {
            return new Request(builder.build());
        }

        /** build */
        public Request O00000o0() {
            return build();
        }
    }
}
