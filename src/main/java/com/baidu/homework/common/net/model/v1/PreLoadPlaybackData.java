/*
 * Bundles the playback values a room needs before it opens. Several of them mirror Playback's
 * fields but with other types: roomType is long, useX5Kit is a boolean, and exerciseDone is a
 * boxed Boolean that starts false.
 */
package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.List;

/**
 * Data of a playback gathered before its room opens.
 */
public class PreLoadPlaybackData implements Serializable {
    public Playback.PlaybackInfo playbackInfo = new Playback.PlaybackInfo();
    public boolean useX5Kit;
    public long liveRoomId;
    public long roomType;
    public long videoLength;
    public String coursewareUrl;
    public Boolean exerciseDone = false;
    public int coursewareDisasterFlag;
    public String coursewareOnlineUrl;
    public String onlineHdResourcePath;
    public String voiceAppraisalAddress;
    /**
     * Has no initializer, so it stays null until something sets it.
     */
    public List<com.baidu.homework.livecommon.baseroom.model.TeachingInitroom.SwitchConfigItem> switchConfigList;

    public Playback.PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }
}
