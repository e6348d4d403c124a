/*
 * A serializable list of video entries, each holding a key, video and image paths, a duration and
 * a timestamp; strings start empty and numbers start at zero.
 */
package com.dradenor.yike.mvp.actions;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoList implements Serializable {
    public ArrayList<VideoEntry> videoList = new ArrayList<VideoEntry>();

        public static class VideoEntry implements Serializable{
        public String key = "";
        public String videoPath = "";
        public String imgPath = "";
        public long duration = 0;
        public long timestamp = 0;
    }

}
