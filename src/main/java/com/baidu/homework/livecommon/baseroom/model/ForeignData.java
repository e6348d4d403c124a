/*
 * A serializable record of the room facts that a foreign-teacher playback page passes on, kept per
 * lesson by its disk-backed cache.
 */
package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * The room data a foreign-teacher playback page hands to its web pages.
 */
public class ForeignData implements Serializable {
    public long liveRoomId;
    public long roomType;
    public long liveStage;
    public long pathInfo;
    public long stuExtStr;
    /**
     * The cache serializes the whole object, so whatever policy holds must be Serializable, or the
     * write fails and is only logged.
     */
    public Object policy;
    public long classId;
    public String studentName;
    public int courseScore;
    public String lessonName;
    public long startLiveTime;
    public long liveTimeLength;
    public TeachingInitroom.LcsConfigItem lcsConfigItem;

    public TeachingInitroom.LcsConfigItem getLcsConfigItem() {
        return lcsConfigItem;
    }
}
