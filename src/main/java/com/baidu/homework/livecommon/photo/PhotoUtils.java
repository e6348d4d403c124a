package com.baidu.homework.livecommon.photo;

/** Photo bookkeeping of the camera-upload page action. */
public class PhotoUtils {
    private PhotoInfo last;

    public void setLast(PhotoInfo last) {
        this.last = last;
    }

    /** A photo the page asked for: its id on the page and where it ended up. */
    public static class PhotoInfo {
        public int photoId;
        public String localPath;
        public String url;
    }
}
