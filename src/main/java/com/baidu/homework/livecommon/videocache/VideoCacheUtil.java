package com.baidu.homework.livecommon.videocache;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;

/**
 * Expiry of cached playback videos.
 */
public final class VideoCacheUtil {
    private VideoCacheUtil() {
    }

    /** True once the video's expiry date (seconds since the epoch) has passed; 0 never expires. */
    public static boolean isExpired(VideoInfo info) {
        return info != null && info.expDate > 0 && System.currentTimeMillis() / 1000 >= info.expDate;
    }

    /**
     * Brings the stored state of a finished video up to date: expired copies become state 5 while
     * expiry is switched on, and back to 4 when it is off or the date was extended.
     */
    public static void updateCacheInfo(VideoInfo info) {
        if (info == null) {
            return;
        }
        int state = info.state;
        if (state == VideoInfo.STATE_FINISHED && isExpired(info) && VideoCacheConfig.cachedVideoExpirable) {
            info.state = VideoInfo.STATE_EXPIRED;
        } else if (state == VideoInfo.STATE_EXPIRED && (!isExpired(info) || !VideoCacheConfig.cachedVideoExpirable)) {
            info.state = VideoInfo.STATE_FINISHED;
        }
        if (state != info.state) {
            GuardVideoInfoDispatcher.getInstance().update(info);
        }
    }
}
