/*
 * Holds values fixed at construction, read back through getters. The list is the one passed in, or
 * a fresh empty list when null is passed.
 */
package com.baidu.homework.download.base.model;

import com.syronix.down.control.strategy.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The resources to download for a lesson: its tasks, whether they may come from CDN mirrors, and
 * their total size in bytes.
 */
public class DownloadInfo {
    public final long courseId;
    public final long lessonId;
    private final List<TaskInfo> downLoadList;
    private final boolean cdnSupport;
    private final long downloadSize;

    public DownloadInfo(long courseId, long lessonId, ArrayList<TaskInfo> downLoadList, boolean cdnSupport, long downloadSize) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        // Null becomes an empty list, so getDownLoadList and toString never see null. A non-null
        // list is kept as passed, not copied, so later changes by the caller show through.
        this.downLoadList = downLoadList == null ? new ArrayList<>() : downLoadList;
        this.cdnSupport = cdnSupport;
        this.downloadSize = downloadSize;
    }

    public List<TaskInfo> getDownLoadList() {
        return downLoadList;
    }

    public boolean isCdnSupport() {
        return cdnSupport;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    @Override
    public String toString() {
        // Prints the task count rather than each task.
        return "DownloadInfo{courseId=" + courseId + ", lessonId=" + lessonId + ", tasks=" + downLoadList.size()
                + ", cdn=" + cdnSupport + ", size=" + downloadSize + "}";
    }
}
