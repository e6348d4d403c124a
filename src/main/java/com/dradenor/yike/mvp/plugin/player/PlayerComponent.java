package com.dradenor.yike.mvp.plugin.player;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.model.PlayerCallback;
import com.syronix.player.render.UnionPlayerView;

/**
 * Looked up through ServiceLocator. The avatar service puts getPlayerView into its own layout and
 * installs its listener with setPlayerListener.
 */
public interface PlayerComponent extends ComponentProvider, PlayerService {
    @Override
    default long getTotalDuration() {
        return getDuration();
    }

    @Override
    default long getSeekTime() {
        return getStartTime();
    }


    /**
     * 设置监听
     */
    void setPlayerListener(PlayerEventListener listener);

    /**
     * 设置url地址
     */
    void setDataSource(String videoUrl);

    /**
     * 开始预加载
     *
     * @param cb 回调
     */
    void prepare(String videoUrl, PlayerCallback cb);

    /**
     * 设置播放器静音
     *
     * @param isMuted true:静音 false:有声
     */
    void setMuted(boolean isMuted);

    /**
     * 设置播放倍速
     */
    void setSpeed(float speed);

    /**
     * 当前播放倍速
     */
    float getSpeed();

    /**
     * 开始播放: builds playback at the start position, or resumes a player that is ready.
     */
    void play();

    /**
     * Starts playback once the wall-clock time {@code startTimeMs} is reached (e.g. the lesson's
     * start); a time already past plays at once.
     */
    void playAt(long startTimeMs);

    /**
     * Adds a listener beside the one given to setPlayerListener.
     */
    void addPlayerEventListener(PlayerEventListener listener);

    /**
     * The end-of-lesson page was closed without leaving: the video goes back to its start, paused,
     * so it can be watched again.
     */
    void onEndPageCancel();

    /**
     * 视频跳转到某个点
     */
    void seekTo(long position);

    /**
     * 开始播放
     */
    void start();

    /**
     * Called by the retry button on the avatar error view.
     */
    void stop();

    void setLooping(boolean looping);

    /**
     * 是否在播放中
     *
     * @return true:播放中 false:空闲
     */
    boolean isPlaying();

    /**
     * 获取视频高度
     */
    int getVideoHeight();

    /**
     * 获取播放器音量
     *
     * @return 音量
     */
    float getVolume();

    /**
     * 设置播放器开始播放的位置
     */
    void setStartPosition(long startPosition);

    /**
     * 获取播放器总时长
     */
    int getDuration();


    /**
     * Compared with getDuration after both are divided by 1000. The avatar service treats equal
     * nonzero values as playback complete.
     */
    int getStartTime();

    /**
     * 获取当前播放位置
     */
    long getCurrentPosition();

    /**
     * 获取播放器对象
     */
    UnionPlayerView getPlayerView();

    /**
     * 获取播放器对象
     */
    UnionPlayerView getSurfaceView();
    /**
     * 获取播放器是否处于缓存中
     */
    boolean isBuffering();
}
