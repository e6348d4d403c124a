// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Headers, handing on to
// okhttp3.Headers.
package zyb.okhttp3;

import java.util.Map;

public final class Headers {
    final okhttp3.Headers real;

    private Headers(okhttp3.Headers real) {
        this.real = real;
    }

    public static Headers of(Map<String, String> headers) {
        return new Headers(okhttp3.Headers.of(headers));
    }

    public static Headers of(String... namesAndValues) {
        return new Headers(okhttp3.Headers.of(namesAndValues));
    }

    public String get(String name) {
        return real.get(name);
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
