/*
 * Implements Volley's Network interface on HttpURLConnection. performRequest keeps calling execute
 * until an attempt returns a response or an exception escapes the loop. Each attempt opens its own
 * connection, applies the request's timeout, headers and body, and reads the status and the whole
 * body into memory. It then maps 401/403, 5xx and other 4xx codes to Volley errors. Timeouts and
 * other I/O failures go to the request's retry policy, while HTTP error codes leave at once. The
 * class has no fields, so attempts share no state.
 */
package com.baidu.homework.common.net.core;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's network on plain HttpURLConnection (cookies go through the default CookieHandler).
 * Timeouts and connection failures are retried as the request's retry policy allows.
 */
public final class HttpNetwork implements Network {
    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The loop has no counter of its own. It ends when execute returns, when RetryPolicy.retry
        // throws, or when execute throws a VolleyError, which neither catch clause handles.
        while (true) {
            try {
                return execute(request);
            } catch (SocketTimeoutException e) {
                retry(request, new TimeoutError());
            } catch (IOException e) {
                retry(request, new NoConnectionError(e));
            }
        }
    }

    /**
     * If the policy's retry returns normally, performRequest loops and tries again. If it throws,
     * that error ends performRequest.
     */
    private static void retry(Request<?> request, VolleyError error) throws VolleyError {
        RetryPolicy policy = request.getRetryPolicy();
        policy.retry(error);
    }

    private static NetworkResponse execute(Request<?> request) throws IOException, VolleyError {
        // The start time is taken before connecting, so the elapsed time stored in the response
        // covers connect, upload and download together.
        long start = System.currentTimeMillis();
        HttpURLConnection c = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            // Volley's Request.getTimeoutMs reads the retry policy's current timeout, so a policy
            // that changes it between attempts changes this value too. The same value bounds both
            // connecting and each read.
            int timeout = request.getTimeoutMs();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setDoInput(true);
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            // setRequestMethod fails once the connection is open, so it runs before
            // getOutputStream and getResponseCode. methodName sends any unlisted method as GET.
            c.setRequestMethod(methodName(request.getMethod()));
            // A null body sends nothing and sets no Content-Type. An empty array still enables
            // output and writes zero bytes.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            byte[] data = in == null ? new byte[0] : readAll(in);
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key; skipping it keeps only
                // named headers. A header with several values gives one Header per value.
                if (e.getKey() != null) {
                    for (String v : e.getValue()) {
                        headers.add(new Header(e.getKey(), v));
                    }
                }
            }
            NetworkResponse response = new NetworkResponse(status, data, false,
                    System.currentTimeMillis() - start, headers);
            // 401 and 403 are tested before the general 4xx branch, which would otherwise claim
            // them. For example 403 gives AuthFailureError, 404 gives ClientError and 503 gives
            // ServerError, each carrying the full response.
            if (status == 401 || status == 403) {
                throw new AuthFailureError(response);
            }
            if (status >= 500) {
                throw new ServerError(response);
            }
            if (status >= 400) {
                throw new ClientError(response);
            }
            return response;
        } finally {
            // The body has already been copied into memory, so disconnecting in finally frees the
            // connection on success, on an HTTP error and on an I/O failure alike.
            c.disconnect();
        }
    }

    /**
     * Volley method ids not listed here, such as PATCH, OPTIONS or TRACE, fall through to "GET".
     */
    private static String methodName(int method) {
        switch (method) {
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            default:
                return "GET";
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. The try-with-resources closes the stream it was
     * given, even when a read throws.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
