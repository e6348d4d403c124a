package com.baidu.homework.livecommon.baseroom.model;

import java.io.Serializable;

/**
 * The room data a foreign-teacher playback page hands to its web pages.
 */
public class ForeignData implements Serializable {
    public long liveRoomId;
    public String roomType;
    public long liveStage;
    public long pathInfo;
    public long stuExtStr;
    public Object policy;
}
