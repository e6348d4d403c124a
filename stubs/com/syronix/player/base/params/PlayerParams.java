/* Stand-in for the stream player engine (not rebuilt): the parameters a room's player starts with. */
package com.syronix.player.base.params;

public class PlayerParams extends com.syronix.player.stream.config.PlayerParams {
    public boolean isLowLatency;
    public boolean isPlaybackMode;
    public boolean isMeeting;
    public String appId;
    public String token;
    public long startTime;
    public String streamRoomId;
    public String roomId;
    public long liveRoomId;
    public long lessonId;
    public int rtcUseDoh;
    public int useSoundtouch;
    public int publishNewAdd;
    public String switchClarityRecommendStrategy;
    public boolean multiClarityStrategySwitch;
    public String multiClarityVideoData;
    public boolean deviceFixEnabled;
    public boolean rtcArcLog;
}
