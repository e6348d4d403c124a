/*
 * Mutable bean for one resource. Most fields have only a setter; only url and sourceType can be
 * read back. The int flags and resourceSize start at 0 and the references at null until set. The
 * field names serve as the JSON keys, so renaming a field changes what is sent.
 */
package com.syronix.guarddownloader;

import java.util.List;
import java.util.Map;

/** One resource for the guard download process: sent to it as JSON, so the field names are its keys. */
public class GuardDownLoadInfo {
    /**
     * Public and without accessors, unlike every other field.
     */
    public String taskId;
    private String url;
    /**
     * setCdnUrlList stores the caller's list itself, so later changes to that list show up here.
     */
    private List<Map<String, Object>> cdnUrlList;
    private String digest;
    private String downPath;
    private String zipPath;
    /**
     * An int, so a size above 2,147,483,647 bytes cannot be held.
     */
    private int resourceSize;
    private int sourceType;
    private int downType;
    private int fileUnCheck;
    private int noCareRes;
    private int needCallBack;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCdnUrlList(List<Map<String, Object>> cdnUrlList) {
        this.cdnUrlList = cdnUrlList;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setResourceSize(int resourceSize) {
        this.resourceSize = resourceSize;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public void setFileUnCheck(int fileUnCheck) {
        this.fileUnCheck = fileUnCheck;
    }

    public void setNoCareRes(int noCareRes) {
        this.noCareRes = noCareRes;
    }

    public void setNeedCallBack(int needCallBack) {
        this.needCallBack = needCallBack;
    }
}
