package com.baidu.homework.livecommon.videoplay;

import com.baidu.homework.videoplayer.core.model.VideoDataSource;
import com.baidu.homework.videoplayer.core.model.VideoInfo;

/**
 * Result of preparing a plain video: the source to play, or why it can't be played.
 */
public interface PurePlayerCallback {
    void onVideoReady(VideoDataSource source, VideoInfo info);

    void onError(String code, String msg, String url);
}
