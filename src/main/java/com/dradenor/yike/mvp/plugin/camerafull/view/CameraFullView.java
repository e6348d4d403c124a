/*
 * Supplies the views the presenters rearrange; the live presenter uses only getLectureView, the
 * playback presenter all three.
 */
package com.dradenor.yike.mvp.plugin.camerafull.view;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;

public interface CameraFullView extends PluginData {

    /** 获取视频浮层 */
    BaseVideoOverlay getVideoPlayer();
    /** 获取 教学区域 */
    ViewGroup getLectureView();
    /** 获取 视频容器 */
    ViewGroup getVideoContainer();

}
