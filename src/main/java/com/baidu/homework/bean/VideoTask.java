package com.baidu.homework.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The download task of a cached video: its files.
 */
public class VideoTask extends LastPcContent {
    public List<VideoTaskItem> items = new ArrayList<>();

    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    /** Empty, or a file without any download url left. */
    @Override
    public boolean isInvalid() {
        if (super.isInvalid() || isEmpty()) {
            return true;
        }
        for (VideoTaskItem item : items) {
            if (item == null || item.downloadUrls == null || item.downloadUrls.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The main video file, or the first file. */
    public VideoTaskItem videoItem() {
        if (isEmpty()) {
            return null;
        }
        for (VideoTaskItem item : items) {
            if (item != null && item.video) {
                return item;
            }
        }
        return items.get(0);
    }
}
