package com.baidu.homework.livecommon.videocache;

import com.baidu.homework.livecommon.util.playback.GuardVideoInfoDispatcher;
import com.baidu.homework.livecommon.util.playback.VideoInfo;

/**
 * Marks the finished cached videos whose expiry date has passed (state 5). It reads the expiry
 * switch of {@link VideoCacheConfig}.
 */
public class VideoCheckTask extends VideoCacheConfig implements Runnable {

    @Override
    public void run() {
        for (VideoInfo info : GuardVideoInfoDispatcher.getInstance().getVideoInfoList()) {
            VideoCacheUtil.updateCacheInfo(info);
        }
    }
}
