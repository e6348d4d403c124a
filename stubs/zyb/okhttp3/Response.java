// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Response (O00000o() =
// isSuccessful, O00000oO() = message, O000000o() = request), handing on to okhttp3.Response.
package zyb.okhttp3;

import java.io.Closeable;

public final class Response implements Closeable {
    final okhttp3.Response real;
    private ResponseBody body;

    public Response(okhttp3.Response real) {
        this.real = real;
    }

    public int code() {
        return real.code();
    }

    /** code */
    public int O00000o0() {
        return code();
    }

    public boolean isSuccessful() {
        return real.isSuccessful();
    }

    /** isSuccessful */
    public boolean O00000o() {
        return isSuccessful();
    }

    public String message() {
        return real.message();
    }

    /** message */
    public String O00000oO() {
        return message();
    }

    public String header(String name) {
        return real.header(name);
    }

    /**
     * Each call wraps the request anew, unlike OkHttp, where request() returns the same Request
     * object.
     */
    public Request request() {
        return new Request(real.request());
    }

    /** request */
    public Request O000000o() {
        return request();
    }

    public synchronized ResponseBody body() {
        if (body == null && real.body() != null) {
            body = new ResponseBody(real.body());
        }
        return body;
    }

    @Override
    public void close() {
        real.close();
    }

    @Override
    public String toString() {
        return real.toString();
    }
}
