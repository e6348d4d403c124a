package com.syronix.guarddownloader;

import com.dradenor.stat.EventStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the files the resource downloader fetched from the CDN and reports them
 * together when flushed.
 */
final class AddLpcUrlStatus {
    private static final List<String> RECORDS = new ArrayList<>();

    private AddLpcUrlStatus() {
    }

    static synchronized void record(String fileName, String url, String status) {
        RECORDS.add(fileName + "|" + url + "|" + status);
    }

    static synchronized void flush() {
        if (RECORDS.isEmpty()) {
            return;
        }
        EventStatistics.TrackSender.send("guard_download_cdn", "files", String.join(";", RECORDS));
        RECORDS.clear();
    }
}
