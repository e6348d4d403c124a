package com.baidu.homework.bean;

/**
 * The stored download task of a cached video, as far as it can be resumed: its state (as in
 * {@link com.baidu.homework.livecommon.util.playback.VideoInfo}) and whether it still holds
 * everything a restart needs.
 */
public class LastPcContent {
    public String resourceId = "";
    public int state;

    /** True when the task can't be restarted and must be downloaded afresh. */
    public boolean isInvalid() {
        return resourceId == null || resourceId.isEmpty();
    }
}
