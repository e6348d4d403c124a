package com.syronix.airclass.live.playback.util;

import android.content.Context;

import com.baidu.homework.livecommon.model.PlayInfo;
import com.baidu.homework.livecommon.util.NumberUtil;
import com.baidu.homework.livecommon.videoplay.PurePlayerCallback;
import com.baidu.homework.videoplayer.core.model.VideoDataSource;
import com.baidu.homework.videoplayer.core.model.VideoInfo;
import com.syronix.airclass.live.playback.base.PlaybackHost;
import com.syronix.airclass.live.playback.pureplayer.PurePlayerController;

/**
 * Builds a playback page's data from a PlayInfo (a plain address, no server call): the address is
 * prepared by the pure player (an offline copy when there is one) and handed on as the lesson's
 * only video, without chat.
 */
public class PlayInfoLoader {

    /** Answer of a playback load. */
    public interface Callback {
        void onLoaded(PlaybackHost host);

        void onError(String message);
    }

    private final Context context;
    private final PlayInfo playInfo;

    public PlayInfoLoader(Context context, PlayInfo playInfo) {
        this.context = context;
        this.playInfo = playInfo;
    }

    public void load(final Callback callback) {
        if (playInfo == null || playInfo.url == null || playInfo.url.isEmpty()) {
            if (callback != null) {
                callback.onError("播放地址为空");
            }
            return;
        }
        new PurePlayerController(context, "", playInfo.url, "", false, 0, 0).start(new PurePlayerCallback() {
            @Override
            public void onVideoReady(VideoDataSource source, VideoInfo info) {
                PlaybackHost host = new PlaybackHost();
                host.courseId = playInfo.courseId;
                host.lessonId = NumberUtil.toLong(playInfo.lessonId);
                host.videoUrl = info.videoUrl;
                host.chatEnabled = false;
                host.messageEnabled = false;
                if (callback != null) {
                    callback.onLoaded(host);
                }
            }

            @Override
            public void onError(String code, String msg, String url) {
                if (callback != null) {
                    callback.onError(msg);
                }
            }
        });
    }
}
