package com.baidu.homework.livecommon.videocache;

/**
 * Settings of the cached playback videos.
 */
public class VideoCacheConfig {
    /**
     * Whether a cached video stops playing once its expiry date has passed. On unless the remote
     * configuration turns it off.
     */
    public static boolean cachedVideoExpirable = true;

    protected VideoCacheConfig() {
    }
}
