package com.dradenor.yike.screen.plugin.video.callback;

import android.graphics.Bitmap;

import com.syronix.airclass.live.plugin.mic.MicPlugin;
import com.dradenor.streamplayer.StreamPlayer;

/**
 * 播放器回调
 */
public interface PlayerCallback {
    /**
     * 播放器事件
     */
    void onPlayerEvent(boolean isSuccess, String errorCode, String errorMsg, boolean isFatalError);

    /**
     * 更新播放器状态
     */
    void updateStatus(int visible, String message);

    /**
     * 显示视频帧
     */
    void showFrame(Bitmap bitmap, long pts);

    /**
     * 判断播放器是否播放
     */
    boolean isPlaying();

    /**
     * 是否在缓冲
     */
    boolean isBuffering();

    /**
     * 播放状态
     */
    void setPlayStatus(int playStatus);

    /**
     * Releases whatever this callback's implementation holds for the player.
     */
    void release();

    /**
     * Builds the mic plugin that is tied to the given stream player.
     */
    MicPlugin createMicPlugin(StreamPlayer streamPalyer);
}
