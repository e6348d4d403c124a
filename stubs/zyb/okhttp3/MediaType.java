// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): MediaType, handing on to
// okhttp3.MediaType.
package zyb.okhttp3;

public final class MediaType {
    final okhttp3.MediaType real;

    private MediaType(okhttp3.MediaType real) {
        this.real = real;
    }

    static MediaType of(okhttp3.MediaType real) {
        return real == null ? null : new MediaType(real);
    }

    public static MediaType parse(String value) {
        return of(okhttp3.MediaType.parse(value));
    }

    /** parse */
    public static MediaType O00000Oo(String value) {
        return parse(value);
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
