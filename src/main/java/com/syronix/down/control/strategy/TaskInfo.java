/*
 * Holds the state of one download task: where to fetch it, its checksum, where to save and unpack
 * it, its retry counts, status and priority, and a sequence number drawn from a counter shared by
 * all tasks. The fetch address starts as the url given to the constructor. setUrlList in list mode
 * switches currentUrl to the first list entry, and advanceUrl then moves along the list to later
 * entries. The save and unzip paths are derived on first request from the md5 of the url and
 * handed to PathStore on every request. Retry limits and the retry interval are read from
 * TaskConfig at each check, and two tasks are equal when their url and download path agree.
 */
package com.syronix.down.control.strategy;

import android.text.TextUtils;

import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.StringUtils;
import com.syronix.down.control.config.PathStore;
import com.syronix.down.control.config.TaskConfig;
import com.syronix.down.control.util.UrlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskInfo {
    private long sizeBytes;// 文件总大小 单位：Byte
    private int resourceCount;// 资源个数 单位个

    private boolean started = false;
    private String url = ""; //下载URL
    private String md5 = ""; //文件MD5值
    private int unzipStatus = 0; //解压状态

    private int priority = 1; //任务优先级

    public boolean isStarted() {
        return started;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    private String downPath;
    private String unzipPath;
    public List<String> urlList = new ArrayList<>(); // 所有url
    private String currentUrl = ""; // 当前正在下载的url
    private int urlIndex = -1; // urlList索引值
    private boolean urlListMode;
    private boolean paused = false;
    private int downErrorRetries = 0; //下载失败次数
    private int unzipErrorRetries = 0; //解压失败次数
    private DownloadState status = DownloadState.NORMAL; //当前下载状态

    private boolean cancelled = false; //任务是否被取消，默认否false

    /**
     * setUrl also points currentUrl at the url, so a task without a url list downloads from it
     * directly.
     */
    public TaskInfo(String url, String md5, String downPath, String unzipPath) {
        setUrl(url);
        this.md5 = md5;
        this.downPath = downPath;
        this.unzipPath = unzipPath;
    }

    /**
     * unzipPath is left unset here, so getUnzipPath derives it on first use.
     */
    public TaskInfo(String url, String md5, String downPath) {
        setUrl(url);
        this.md5 = md5;
        this.downPath = downPath;
        this.priority = 1;
    }

    private Object tag = null;
    private int unzipIndex = -1;
    private long totalBytes;
    /**
     * Field initializers run before the constructor body, so each new instance takes the next
     * number from the shared counter, starting at 1.
     */
    private int taskNum = nextTaskNum();
    private long progressBytes;
    /**
     * isRetryIntervalElapsed measures from this creation time, not from the last failure.
     */
    private long createTime = System.currentTimeMillis();
    private String fileName;
    private int fileType;
    private long sizeKb;
    private int taskIndex;

    public long getSizeBytes() {
        return sizeBytes;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int count) {
        this.resourceCount = count;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getTotalBytes() {
        // Once the status is COMPLETE or DOWNED, the total is overwritten with sizeBytes. In any
        // other state the stored value is returned unchanged.
        if (status == DownloadState.COMPLETE || status == DownloadState.DOWNED) {
            totalBytes = getSizeBytes();
        }
        return totalBytes;
    }

    public void setTaskIndex(int taskIndex) {
        this.taskIndex = taskIndex;
    }

    public int getTaskIndex() {
        return taskIndex;
    }

    /**
     * Moves to the next url of the list; true only if a different, non-empty url is now current.
     */
    public boolean advanceUrl() {
        // urlIndex starts at -1, so without setUrlList the first advance reads entry 0. A null
        // list, or an index already at the last entry, means no move and a false result.
        boolean hasMore = urlList != null && urlIndex < urlList.size() - 1;
        if (hasMore) {
            String preUrl = currentUrl;
            String nextUrl = urlList.get(++urlIndex);
            // An empty entry is skipped but still uses up the index. With the list [a, "", b] and
            // a as current url, the first call lands on "" and returns false, and the next lands
            // on b and returns true. An entry equal to the current url also returns false.
            if (!TextUtils.isEmpty(nextUrl)) {
                currentUrl = nextUrl;
            }
            if (!TextUtils.equals(preUrl, currentUrl) && !TextUtils.isEmpty(currentUrl)) {
                return true;
            }
            return false;
        }
        return hasMore;
    }

    /**
     * Reapplies the stored list and mode. In list mode the index goes back to 0 and currentUrl to
     * the first entry; otherwise neither changes.
     */
    public void resetUrlList() {
        setUrlList(urlList, urlListMode);
    }

    private volatile static AtomicInteger taskCounter;

    public static int nextTaskNum() {
        // Double-checked creation. The volatile field makes the built counter visible to other
        // threads, and the lock ensures only one counter is created.
        if (taskCounter == null) {
            synchronized (TaskInfo.class) {
                if (taskCounter == null) {
                    taskCounter = new AtomicInteger(0);
                }
            }
        }
        return taskCounter.incrementAndGet();
    }

    public String getUrl() {
        return url;
    }

    public String getNormalizedUrl() {
        return UrlUtil.normalize(url);
    }

    public void setUrl(String url) {
        this.url = url;
        this.currentUrl = url;
    }

    public String getMd5() {
        return md5;
    }


    public String getDownPath() {
        // The derived file name is the md5 of url, not of currentUrl. It is stored, so later calls
        // return the same path. The path goes to PathStore on each call, including calls from
        // equals and getFilePath.
        if (TextUtils.isEmpty(downPath)) {
            String fileName = StringUtils.md5(url);
            downPath = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.DOWNLOAD), fileName).getAbsolutePath();
        }
        PathStore.savePath(downPath);
        return downPath;
    }

    public int getPriority() {
        return priority;
    }

    /** A courseware slice's task is ordered by its slice id (tid), which is also kept for lookups (in progressBytes). */
    public void setPriority(long tid) {
        // The tid shares the progressBytes field, so setProgressBytes changes what getTid returns.
        // The int cast keeps only the low 32 bits of a larger tid for the priority.
        this.progressBytes = tid;
        this.priority = (int) tid;
    }

    public long getTid() {
        return progressBytes;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getUnzipPath() {
        if (TextUtils.isEmpty(unzipPath)) {
            String fileName = StringUtils.md5(url);
            // The result is <download directory>/unzip/<md5 of url>, built with a plain "/"
            // separator.
            unzipPath = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryConfig.DOWNLOAD), "unzip").getAbsolutePath() + "/" + fileName;
        }
        PathStore.savePath(unzipPath);
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public int getDownErrorRetries() {
        return downErrorRetries;
    }

    public void incrementDownErrorRetries() {
        downErrorRetries++;
    }

    public int getUnzipErrorRetries() {
        return unzipErrorRetries;
    }

    public void incrementUnzipErrorRetries() {
        unzipErrorRetries++;
    }

    public void setDownErrorRetries(int downErrorRetries) {
        this.downErrorRetries = downErrorRetries;
    }

    public void setUnzipErrorRetries(int unzipErrorRetries) {
        this.unzipErrorRetries = unzipErrorRetries;
    }


    public DownloadState getStatus() {
        return status;
    }

    public void setStatus(DownloadState status) {
        this.status = status;
    }


    public int getTaskNum() {
        return taskNum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setUnzipStatus(int unzipStatus) {
        this.unzipStatus = unzipStatus;
    }

    /**
     * Only an unzipStatus of 1 counts as unzipped; every other value reads as not unzipped.
     */
    public boolean isUnzipped() {
        return unzipStatus == 1;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getUnzipIndex() {
        return unzipIndex;
    }

    public void setUnzipIndex(int unzipIndex) {
        this.unzipIndex = unzipIndex;
    }

    public long getSizeKb() {
        return sizeKb;
    }

    public void setSizeKb(long sizeBytes) {
        // Integer division drops the remainder: 1536 bytes gives 1 and 1023 gives 0.
        this.sizeKb = sizeBytes / 1024;
    }

    public void setUrlList(List<String> urlList, boolean urlMode) {
        // The list is held by reference, so later changes to the caller's list show through.
        // Outside list mode, or with a null or empty list, urlIndex and currentUrl keep their
        // values.
        this.urlList = urlList;
        this.urlListMode = urlMode;
        if (urlMode && urlList != null && urlList.size() > 0) {
            urlIndex = 0;
            currentUrl = urlList.get(0);
        }
    }

    public List<String> getUrlList() {
        return this.urlList;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public long getProgressBytes() {
        return progressBytes;
    }

    public void setProgressBytes(long progressBytes) {
        this.progressBytes = progressBytes;
    }

    /**
     * The count must be strictly greater than the limit: with a limit of 3, this turns true once
     * the fourth failure is counted.
     */
    public boolean isSizeOverLimit() {
        return getDownErrorRetries() > TaskConfig.getInstance().getMaxDownErrorRetries();
    }

    /**
     * Uses the same strictly-greater rule against the unzip limit.
     */
    public boolean isUnzipRetryExceeded() {
        return getUnzipErrorRetries() > TaskConfig.getInstance().getMaxUnzipErrorRetries();
    }

    public boolean isRetryIntervalElapsed() {
        return (System.currentTimeMillis() - createTime) >= TaskConfig.getInstance().getRetryIntervalMs();
    }

    public boolean isStatusNormal() {
        return getStatus() == DownloadState.NORMAL;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TaskInfo)) {
            return false;
        }

        // Equality needs the same download path plus a url match, first on the normalized urls and
        // then on the raw ones. While comparing, getDownPath may derive and store a path on either
        // object.
        TaskInfo otherInfo = (TaskInfo) obj;
        String urlNormal = UrlUtil.normalize(getUrl());
        String otherUrlNormal = UrlUtil.normalize(otherInfo.url);
        String downPath = getDownPath();
        String otherDownPath = otherInfo.getDownPath();

        if (TextUtils.equals(urlNormal, otherUrlNormal) && TextUtils.equals(downPath, otherDownPath)) {
            return true;
        }
        return TextUtils.equals(otherInfo.getUrl(), getUrl()) && TextUtils.equals(downPath, otherDownPath);
    }

    private boolean forceUpdate;
    private boolean cleanFolder;
    private long fileLength;
    private String extraInfo;
    private boolean downloaded;

    /** The file the download is saved to; the same as {@link #getDownPath()}. */
    public String getFilePath() {
        return getDownPath();
    }

    /** Download again even when the file is already there. */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /** Empty the file's folder before the file is placed there. */
    public boolean needCleanFolder() {
        return cleanFolder;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /** Extra data of the task as JSON text, handed back with the result. */
    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** Whether the last run fetched the file (false when it was already there). */
    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public String toString() {
        // The url is printed normalized, while downPath and unzipPath are printed as stored,
        // without deriving them.
        return "TaskInfo{" +
                "taskNum=" + taskNum +
                ", url='" + UrlUtil.normalize(url) + '\'' +
                ", fileType='" + fileType + '\'' +
                ", md5='" + md5 + '\'' +
                ", downPath='" + downPath + '\'' +
                ", unZipPath='" + unzipPath + '\'' +
                ", priority=" + priority +
                ", downErrorRetryTimes=" + downErrorRetries +
                ", unZipErrorRetryTimes=" + unzipErrorRetries +
                ", status=" + status.name +
                ", fileName=" + fileName +
                ", currentUrl=" + currentUrl +
                ", urlIndex=" + urlIndex +
                '}';
    }
}
