// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): ResponseBody, handing on to
// okhttp3.ResponseBody.
package zyb.okhttp3;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class ResponseBody implements Closeable {
    private final okhttp3.ResponseBody real;

    ResponseBody(okhttp3.ResponseBody real) {
        this.real = real;
    }

    public MediaType contentType() {
        return MediaType.of(real.contentType());
    }

    public long contentLength() {
        return real.contentLength();
    }

    public InputStream byteStream() {
        return real.byteStream();
    }

    public byte[] bytes() throws IOException {
        return real.bytes();
    }

    public String string() throws IOException {
        return real.string();
    }

    @Override
    public void close() {
        real.close();
    }
}
