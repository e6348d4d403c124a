/*
 * Read-only record of bytes downloaded by one source, named by digest and source type. The strings
 * start as "" and the numbers as zero. Neither constructor sets url, so instances built here
 * return "" from getUrl.
 */
package com.syronix.guarddownloader;

/** Bytes one source actually downloaded, as the guard download process reports them. */
public class DownloadStatistic {
    private String digest = "";
    private String url = "";
    private int sourceType;
    private long downloadSize;

    public DownloadStatistic() {
    }

    public DownloadStatistic(String digest, int sourceType, long downloadSize) {
        this.digest = digest;
        this.sourceType = sourceType;
        this.downloadSize = downloadSize;
    }

    public String getDigest() {
        return digest;
    }

    public String getUrl() {
        return url;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getDownloadSize() {
        return downloadSize;
    }
}
