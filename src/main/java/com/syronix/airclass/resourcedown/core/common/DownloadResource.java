package com.syronix.airclass.resourcedown.core.common;

import java.util.ArrayList;
import java.util.List;

/**
 * One courseware file to fetch: its URLs (first the main one, then the CDN copies), its digest and
 * size, and where it goes.
 */
public class DownloadResource {

    public String fileId = "";
    public String url = "";
    public List<String> urls = new ArrayList<>();
    public String md5 = "";
    public long size;
    public String downPath = "";
    public String unzipPath = "";
    public boolean zip;

    public DownloadResource() {
    }

    public DownloadResource(String fileId, String url, String md5, long size) {
        this.fileId = fileId == null ? "" : fileId;
        this.url = url == null ? "" : url;
        this.md5 = md5 == null ? "" : md5;
        this.size = size;
        if (url != null && !url.isEmpty()) {
            urls.add(url);
        }
    }
}
