/*
 * OkHttp interceptor that sends one request at most three times in all, returning the first
 * response with a code below 500.
 */
package com.syronix.arc.interceptor;

import java.io.IOException;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

/**
 * Sends a request again when the connection fails or the server answers 5xx, up to
 * {@link #MAX_RETRIES} more times.
 */
public class RetryInterceptor implements Interceptor {
    static final int MAX_RETRIES = 2;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        IOException lastError = null;
        Response response = null;
        for (int attempt = 0; attempt <= MAX_RETRIES; attempt++) {
            // Each earlier 5xx response is closed before the next attempt so its connection is
            // released.
            if (response != null) {
                response.close();
                response = null;
            }
            try {
                response = chain.proceed(request);
                if (response.code() < 500) {
                    return response;
                }
            } catch (IOException e) {
                lastError = e;
            }
        }
        // Response is non-null only if the last attempt got a 5xx, which is returned; otherwise
        // that attempt threw, and its exception is rethrown.
        if (response != null) {
            return response;
        }
        throw lastError;
    }
}
