// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Call under its obfuscated name;
// the calls OkHttpClient makes are of this type.
package zyb.okhttp3;

import java.io.IOException;

public class O0000O0o implements Call {
    private final okhttp3.Call real;

    O0000O0o(okhttp3.Call real) {
        this.real = real;
    }

    @Override
    public Request request() {
        return new Request(real.request());
    }

    @Override
    public Response execute() throws IOException {
        return new Response(real.execute());
    }

    @Override
    public void enqueue(final Callback callback) {
        final Call call = this;
        real.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(okhttp3.Call c, okhttp3.Response response) throws IOException {
                callback.onResponse(call, new Response(response));
            }
        });
    }

    @Override
    public void cancel() {
        real.cancel();
    }

    @Override
    public boolean isCanceled() {
        return real.isCanceled();
    }
}
