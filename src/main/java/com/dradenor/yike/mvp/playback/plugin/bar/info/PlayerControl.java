/*
 * Actions a plugin can ask of the replay player: speed, leaving the page, full-screen switching,
 * pausing or resuming the H5 side, and capture.
 */
package com.dradenor.yike.mvp.playback.plugin.bar.info;

import android.widget.ImageView;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface PlayerControl extends PluginData {

    /**
     * 设置播放倍速
     */
    void setSpeed(float speed);

    void quitPage();

    /**
     * 切换屏幕全屏, 非全屏
     */
    void fullScreen(ImageView imageView);

    boolean isFullScreen();

    void notifyH5PausePlay();

    void notifyH5ResumePlay();

    boolean capture();

}
