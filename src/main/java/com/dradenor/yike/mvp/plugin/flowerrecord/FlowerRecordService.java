/*
 * Contract for the mixed-recording component: start and stop recording, play back and stop playing
 * the recorded file, read its path and timing, and release everything.
 */
package com.dradenor.yike.mvp.plugin.flowerrecord;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface FlowerRecordService extends ComponentProvider {

    /**
     * 开始录制
     *
     * @param backgroundSoundPath 背景音乐本地路径
     * @param maxSeconds          最大时长
     * @param start               开始录制回调
     */
    void startRecord(String backgroundSoundPath, int maxSeconds, HybridWebView.WebViewCallback start);

    /**
     * 停止录制
     */
    void stopRecord();

    /**
     * 播放录制文件并设置播放回调
     */
    void setPlayCallback(HybridWebView.WebViewCallback callback);

    /**
     * 停止播放
     */
    void stopPlayback();

    /**
     * 获取录制文件地址
     */
    String getRecordPath();

    /**
     * 释放资源
     */
    void release();

    /**
     * 获取录制开始时间
     */
    long getRecordStartTime();

    /**
     * 获取录制结束时间
     */
    long getRecordEndTime();

}
