package com.baidu.homework.download.zip.control.task;

import java.util.ArrayList;
import java.util.List;

/**
 * One file to download for offline use: its URL (and CDN mirrors), checksum, download path and
 * the folder it unzips to.
 */
public class OffLineTaskInfo {
    public long courseId;
    public long lessonId;
    private final String url;
    private final String md5;
    private final String downPath;
    private final String unzipPath;
    private final List<String> cdnUrls = new ArrayList<>();
    private int fileType;
    private int upgrade;
    private boolean cleanPath;
    private int urlIndex;

    public OffLineTaskInfo(String url, String md5, String downPath, String unzipPath) {
        this.url = url;
        this.md5 = md5;
        this.downPath = downPath;
        this.unzipPath = unzipPath;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getDownPath() {
        return downPath;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    /** The CDN mirrors to try before the origin URL; used only when {@code useCdn}. */
    public void setCdnUrls(List<String> urls, boolean useCdn) {
        cdnUrls.clear();
        if (useCdn && urls != null) {
            for (String u : urls) {
                if (u != null && !u.isEmpty()) {
                    cdnUrls.add(u);
                }
            }
        }
        urlIndex = 0;
    }

    /** The URL to download from now: the current CDN mirror, or the origin after all failed. */
    public String getCurrentUrl() {
        return urlIndex < cdnUrls.size() ? cdnUrls.get(urlIndex) : url;
    }

    public void setUpgrade(int upgrade) {
        this.upgrade = upgrade;
    }

    public boolean isUpgrade() {
        return upgrade == 1;
    }

    public void setCleanPath(boolean cleanPath) {
        this.cleanPath = cleanPath;
    }

    /** Whether the unzip folder is emptied before unzipping. */
    public boolean isCleanPath() {
        return cleanPath;
    }

    @Override
    public String toString() {
        return "OffLineTaskInfo{url=" + url + ", downPath=" + downPath + "}";
    }
}
