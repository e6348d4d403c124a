/*
 * Requests and holds the playback data of a lesson. Unlike the other inputs, Input keeps its
 * parameters in one private map. buildInput fills that map with eleven string values, and
 * getParams copies it, so callers can change the returned map without touching the input. The
 * reply holds room fields, courseware and package lists, the lesson video in playbackInfo, app
 * settings and update offers. Its lists, maps and nested objects start as empty instances, and
 * PreLoadPlaybackData reuses PlaybackInfo.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.activity.live.update.AppUpdateStoreItem;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback information of a lesson: its room, the lesson video and the courseware packages.
 */
public class Playback implements Serializable {
    public long liveRoomId;
    public int roomType;
    /** Whether the courseware downloads in slices. */
    public boolean lectureSwitch;
    public List<com.baidu.homework.livecommon.baseroom.model.LectureZipsItem> lectureZips = new ArrayList<>();
    public List<String> sourceList = new ArrayList<>();
    public long zipSize;
    public String fileId;
    public String coursewareUrl;
    public String coursewareOnlineUrl;
    public String onlineHdResourcePath;
    public int coursewareDisasterFlag;
    /** 1 when the playback pages use the X5 web kit. */
    public int useX5Kit;
    public List<com.baidu.homework.livecommon.baseroom.model.TeachingInitroom.SwitchConfigItem> switchConfigList = new ArrayList<>();
    public PlaybackInfo playbackInfo = new PlaybackInfo();
    public AppConfig appConfig = new AppConfig();
    /** App-update offers by scene, sent along with the playback. */
    public Map<String, AppUpdateStoreItem> updateInfo = new HashMap<>();

    public static class PlaybackInfo implements Serializable {
        public String lessonName;
        public String lessonVideo;
        public long videoLength;
        public boolean exerciseDone;
    }

    public static class AppConfig implements Serializable {
        public String voiceAppraisalAddress;
    }

    /** Asks for the playback of a lesson, with the versions of the packages already held. */
    public static class Input extends InputBase {
        /**
         * Final and private: only buildInput writes to it, so an Input's parameters are fixed once
         * it is built.
         */
        private final Map<String, Object> params = new HashMap<>();

        private Input() {
            __aClass = Playback.class;
            __url = "/liveui/student/playback/info";
            __method = METHOD_GET;
        }

        /**
         * playEndTime comes before playStartTime, and all eleven arguments are Strings, so
         * swapping them at a call site compiles. Each value goes in under its own name, null
         * included.
         */
        public static Input buildInput(String playEndTime, String playStartTime, String appVersion, String appMd5,
                                       String h5Md5, String playbackMd5, String mediaMd5, String lectureZipMd5,
                                       String cocosAppVersion, String cocosAppMd5, String liveStartTime) {
            Input input = new Input();
            Map<String, Object> p = input.params;
            p.put("playEndTime", playEndTime);
            p.put("playStartTime", playStartTime);
            p.put("appVersion", appVersion);
            p.put("appMd5", appMd5);
            p.put("h5Md5", h5Md5);
            p.put("playbackMd5", playbackMd5);
            p.put("mediaMd5", mediaMd5);
            p.put("lectureZipMd5", lectureZipMd5);
            p.put("cocosAppVersion", cocosAppVersion);
            p.put("cocosAppMd5", cocosAppMd5);
            p.put("liveStartTime", liveStartTime);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A shallow copy: the map is new, but its values are the same String objects, which
            // are immutable.
            return new HashMap<>(params);
        }
    }
}
