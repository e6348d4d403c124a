package com.baidu.homework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One file of a cached video's download: where it can be fetched from and where it is kept.
 */
public class VideoTaskItem {
    public String name = "";
    public List<String> downloadUrls = new ArrayList<>();
    public String filePath = "";
    public long size;
    /** The main video file (the others are room resources of an offline lesson). */
    public boolean video;

    public VideoTaskItem() {
    }

    public VideoTaskItem(String url, String filePath, boolean video) {
        if (url != null && !url.isEmpty()) {
            downloadUrls.add(url);
        }
        this.filePath = filePath;
        this.video = video;
    }
}
