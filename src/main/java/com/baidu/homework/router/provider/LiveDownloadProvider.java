/*
 * Queues a download with the system DownloadManager into the app's external Downloads folder; the
 * boolean reports only whether the request was queued, not whether the file arrived.
 */
package com.baidu.homework.router.provider;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.syronix.export.DownloadProvider;

/**
 * File downloads asked by the hybrid pages, through the system download manager.
 */
public class LiveDownloadProvider implements DownloadProvider {
    @Override
    public boolean download(Context context, String url, String fileName) {
        // A missing context or empty URL returns false before any system service is touched.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // Without a file name the last URL path segment is used: a URL ending in
        // "/files/report.pdf" saves as "report.pdf".
        String name = TextUtils.isEmpty(fileName) ? Uri.parse(url).getLastPathSegment() : fileName;
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name);
        // The system notification shows progress and stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        manager.enqueue(request);
        return true;
    }
}
