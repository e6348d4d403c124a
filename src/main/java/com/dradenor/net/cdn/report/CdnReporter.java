/*
 * Sends one cdn_back_host tracking event per finished request, skipping only successful requests
 * that stayed on their original URL and lose the sampling draw.
 */
package com.dradenor.net.cdn.report;

import android.net.Uri;

import com.dradenor.net.cdn.config.CdnConfig;
import com.dradenor.stat.EventStatistics;

import java.io.IOException;
import java.util.Random;

import zyb.okhttp3.Response;

/**
 * Reports how a request with backup hosts went: always when a backup host was needed or all
 * failed, otherwise at the host's sample rate.
 */
public final class CdnReporter {
    private static final Random RANDOM = new Random();

    private CdnReporter() {
    }

    public static void report(CdnConfig config, Response response, String originUrl, String finalUrl,
            StringBuilder failedHosts, IOException exception) {
        String host = Uri.parse(originUrl).getHost();
        boolean switched = finalUrl != null && !finalUrl.equals(originUrl);
        // No response, or a status below 200 or from 400 up, counts as failed.
        boolean failed = response == null || response.code() < 200 || response.code() >= 400;
        // nextFloat is in [0, 1), so a sample rate of 0.1 reports about one in ten ordinary
        // requests, and a rate of 1 or more reports every one.
        if (!switched && !failed && RANDOM.nextFloat() >= config.getSampleRate(host)) {
            return;
        }
        // Missing values are sent as empty text, and a missing response as code -1.
        EventStatistics.TrackSender.send("cdn_back_host",
                "origin_url", originUrl,
                "final_url", finalUrl == null ? "" : finalUrl,
                "failed_hosts", failedHosts == null ? "" : failedHosts.toString(),
                "code", response == null ? "-1" : String.valueOf(response.code()),
                "error", exception == null ? "" : String.valueOf(exception.getMessage()));
    }
}
