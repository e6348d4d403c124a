/*
 * Serializable submit description holding a target url, a method string, and the ids and path info
 * that SpeakSubmitter copies into the upload request.
 */
package com.dradenor.yike.mvp.plugin.speakalone.upload;

import java.io.Serializable;

public class SubmitRequest implements Serializable {


    public String url;
    public String method;
    public SubmitParams params;

    public static class SubmitParams implements Serializable {
        public String uniqId;
        public long lessonId;
        public long interactId;
        public long liveRoomId;
        public String data;
        public String pathInfo;
    }
}
