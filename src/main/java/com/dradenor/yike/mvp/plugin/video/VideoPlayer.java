package com.dradenor.yike.mvp.plugin.video;

import android.view.View;
import android.view.ViewGroup;

/**
 * Drives several players, each addressed by an integer player number, plus a shared reset of the
 * video widget.
 */
public interface VideoPlayer {
    
    /**
     * 初始化播放器
     */
    int createPlayer(int playerNum, String type);

    /**
     * Renders the player's view into container and returns that view; the business type is passed
     * through.
     */
    View renderInto(int playerNum, ViewGroup container, VideoPlayerHelper.BusinessType type);

    /**
     * 设置播放器的数据源
     */
    void setDataSource(int playerNum, String url);

    void setVolume(int flag);

    /**
     * 播放器暂停
     */
    void pause(int playerNum);

    /**
     * 播放器恢复
     */
    void resume(int playerNum);

    /**
     * 从播放器获得视频总时间
     */
    int getDuration(int playerNum);

    /**
     * 从播放器获取视频当前播放的位置
     */
    int getCurrentPosition(int playerNum);

    /**
     * seek at specified timestamp
     * @param msec the offset in milliseconds from the start to seek to
     */
    void seekTo(int playerNum, long msec, boolean isSeekStart);

    /**
     * One event listener per player number.
     */
    void setEventListener(int playerNum, PlayerEventListener listener);

    void setSpeed(int playerNum, int flag);

    void addResultListener(int playerNum, String msg, ResultListener listener);

    PlayerStatus getStatus(int playerNum);

    /**
     * 销毁播放器
     */
    void release(int playerNum);

    /**
     * 回收视频挂件
     */
    void reset();
}
