/*
 * Sends tracking URLs as fire-and-forget GET requests on one shared background thread. Macros are
 * replaced on the calling thread before queuing, and failures are only logged.
 */
package com.baidu.homework.activity.init;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fires ad-tracking URLs (display and click monitors) in the background. Macros in a URL, such as
 * {@code __DELIVER_TIME__}, are replaced by the values given as key/value pairs.
 */
public final class UrlReporter {
    /**
     * A single thread means the requests go out one at a time, in the order they were reported.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private UrlReporter() {
    }

    public static void report(String url, String... macros) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The macros are filled in before queuing, so later changes to the caller's values do not
        // affect this request.
        String target = fill(url, macros);
        EXECUTOR.execute(() -> send(target));
    }

    public static void report(List<String> urls, String... macros) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            report(url, macros);
        }
    }

    static String fill(String url, String... macros) {
        String out = url;
        // The macros are read as key/value pairs, and an unpaired last key is ignored. For
        // example, ("__DELIVER_TIME__", "123") turns "a?t=__DELIVER_TIME__" into "a?t=123".
        for (int i = 0; macros != null && i + 1 < macros.length; i += 2) {
            if (macros[i] != null) {
                // Every occurrence of the key is replaced; a null value removes the macro from the
                // URL.
                out = out.replace(macros[i], macros[i + 1] == null ? "" : macros[i + 1]);
            }
        }
        return out;
    }

    private static void send(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Reading the response code is what sends the request; the response body is never
            // read.
            connection.getResponseCode();
        } catch (Exception e) {
            SplashProcessor.log.e("UrlReporter", "report failed: " + url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
