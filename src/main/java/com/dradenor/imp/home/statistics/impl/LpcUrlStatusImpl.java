/*
 * Builds the final URL list on the calling thread, logs the event with the slot and the URL count,
 * then queues one plain GET per URL.
 */
package com.dradenor.imp.home.statistics.impl;

import android.text.TextUtils;

import com.baidu.homework.common.log.ActionLogger;
import com.dradenor.imp.home.statistics.AddLpcUrlStatus;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Calls an ad's report URLs (with their macros filled in) and logs the report. */
public class LpcUrlStatusImpl {
    /**
     * A single shared worker thread runs the requests one after another, off the caller's thread,
     * in the order they were queued.
     */
    private static final ExecutorService SENDER = Executors.newSingleThreadExecutor();

    public void send(AddLpcUrlStatus data) {
        if (data == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        String[] replace = data.getReplaceArray();
        for (String url : data.getExposeUrls()) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            // The array is read as pairs of macro and value, and a trailing odd entry is ignored.
            // With {"__CLKEVTID__", "3"}, a URL ending in id=__CLKEVTID__ becomes id=3.
            for (int i = 0; replace != null && i + 1 < replace.length; i += 2) {
                url = url.replace(replace[i], replace[i + 1]);
            }
            urls.add(url);
        }
        ActionLogger.log(data.getActionName(), "psid", String.valueOf(data.getPsId()), "count", String.valueOf(urls.size()));
        for (String url : urls) {
            SENDER.execute(() -> get(url));
        }
    }

    private static void get(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Reading the response code makes the request happen; the body is not read, and any
            // failure or timeout is dropped.
            connection.getResponseCode();
        } catch (Exception ignored) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
