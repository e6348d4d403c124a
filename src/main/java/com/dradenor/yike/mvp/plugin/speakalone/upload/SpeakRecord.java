/*
 * Serializable record of one spoken clip: where its uploaded video is stored, its duration, and a
 * unique id, sent by SpeakSubmitter as JSON.
 */
package com.dradenor.yike.mvp.plugin.speakalone.upload;

import java.io.Serializable;

public class SpeakRecord implements Serializable {

    public VideoInfo2 video;
    public String uniqId;

    public static class VideoInfo2 implements Serializable {
        public String bucket;
        public String filename;
        public int duration;
    }
}
