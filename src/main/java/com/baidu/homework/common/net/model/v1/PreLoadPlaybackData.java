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
    public int exerciseDone;
    public int coursewareDisasterFlag;
    public String coursewareOnlineUrl;
    public String onlineHdResourcePath;
    public String voiceAppraisalAddress;
    public List<AppSwitchItem> switchConfigList;

    public Playback.PlaybackInfo getPlaybackInfo() {
        return playbackInfo;
    }
}
