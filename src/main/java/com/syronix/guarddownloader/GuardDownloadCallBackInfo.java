/*
 * One report, with its info type, a message, the failing URL, per-source byte statistics and, in a
 * group download, the single-task event. The strings start as "", so a no-argument instance
 * returns empty text rather than null. The five-argument constructor can still store null.
 */
package com.syronix.guarddownloader;

import java.util.List;

/** What the guard download process reports with a progress or completion (parsed from its JSON). */
public class GuardDownloadCallBackInfo {
    private int infoType;
    /**
     * No setter or constructor assigns digest, so getDigest returns "" for instances built here.
     */
    private String digest = "";
    private String message = "";
    private String failureUrl = "";
    /**
     * Null after the no-argument constructor until something fills it, so check before iterating.
     */
    private List<DownloadStatistic> downloadStatistics;
    private SingleCallBack singleCallBack;

    public GuardDownloadCallBackInfo() {
    }

    public GuardDownloadCallBackInfo(int infoType, String message, String failureUrl,
                                     List<DownloadStatistic> downloadStatistics, SingleCallBack singleCallBack) {
        this.infoType = infoType;
        this.message = message;
        this.failureUrl = failureUrl;
        this.downloadStatistics = downloadStatistics;
        this.singleCallBack = singleCallBack;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getDigest() {
        return digest;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getFailureUrl() {
        return failureUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this report.
     */
    public List<DownloadStatistic> getDownloadStatistics() {
        return downloadStatistics;
    }

    public SingleCallBack getSingleCallBack() {
        return singleCallBack;
    }
}
