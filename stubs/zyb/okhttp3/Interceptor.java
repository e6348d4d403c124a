// Stand-in for the maker's OkHttp fork (zyb.okhttp3, not served): Interceptor; okhttp(interceptor)
// installs one into an okhttp3 client.
package zyb.okhttp3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }

    static okhttp3.Interceptor okhttp(final Interceptor interceptor) {
        return chain -> interceptor.intercept(new Chain() {
            @Override
            public Request request() {
                return new Request(chain.request());
            }

            @Override
            public Response proceed(Request request) throws IOException {
                return new Response(chain.proceed(request.real));
            }
        }).real;
    }
}
