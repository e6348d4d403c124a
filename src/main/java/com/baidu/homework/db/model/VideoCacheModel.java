package com.baidu.homework.db.model;

/**
 * The local copy of one cached video file.
 */
public class VideoCacheModel {
    public String resourceId = "";
    public String url = "";
    public String filePath = "";
    public String md5 = "";
    /** 2 when the file is complete (as in {@link com.baidu.homework.bean.CheckOrderStatus}). */
    public int status;
    public long loadedSize;
    public long totalSize;

    @Override
    public String toString() {
        return "VideoCacheModel{" + resourceId + ", " + filePath + ", " + status + "}";
    }
}
