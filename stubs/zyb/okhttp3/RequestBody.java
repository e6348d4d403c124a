// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): RequestBody; okhttp() gives the
// okhttp3.RequestBody that sends it.
package zyb.okhttp3;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okio.BufferedSink;

public abstract class RequestBody {
    public abstract MediaType contentType();

    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    okhttp3.RequestBody okhttp() {
        final RequestBody body = this;
        return new okhttp3.RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                MediaType type = body.contentType();
                return type == null ? null : type.real;
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink);
            }
        };
    }

    static RequestBody of(final okhttp3.RequestBody real) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.of(real.contentType());
            }

            @Override
            public long contentLength() throws IOException {
                return real.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                real.writeTo(sink);
            }

            @Override
            okhttp3.RequestBody okhttp() {
                return real;
            }
        };
    }

    public static RequestBody create(MediaType type, String content) {
        // Always encodes as UTF-8 and keeps the type unchanged, unlike OkHttp's create(MediaType,
        // String), which uses the type's charset if it names one and otherwise adds charset=utf-8
        // to the type.
        return create(type, content.getBytes(StandardCharsets.UTF_8));
    }

    public static RequestBody create(MediaType type, byte[] content) {
        return of(okhttp3.RequestBody.create(type == null ? null : type.real, content));
    }

    public static RequestBody create(MediaType type, File file) {
        return of(okhttp3.RequestBody.create(type == null ? null : type.real, file));
    }
}
