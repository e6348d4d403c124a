package com.baidu.homework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One queued download: an id, and the resources (url and target file) it fetches. Status follows
 * {@link CheckOrderStatus#status}: 0 waiting, 1 downloading, 2 done, 3 failed; 4 marks paused.
 */
public class DownloadTask {
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_PAUSED = 4;

    public String downloadId = "";
    public String name = "";
    public int priority;
    public volatile int status = STATUS_WAITING;
    public List<CheckOrderStatus> resources = new ArrayList<>();

    public DownloadTask() {
    }

    public DownloadTask(String downloadId, List<CheckOrderStatus> resources) {
        this.downloadId = downloadId;
        if (resources != null) {
            this.resources = resources;
        }
    }
}
