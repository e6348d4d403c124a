/*
 * Lets AI detection code ask its host about camera permission, device support and fast mode, get
 * the container, style and video presenter, and report recognised concern and proximity; starting
 * and stopping hand detection default to no-ops.
 */
package com.dradenor.yike.mvp.aidetect;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public interface AiDetectHost extends PluginData {
    void grantCamera();
    boolean getCameraPermission();
    boolean hasPermission();
    boolean isFastMode();
    ViewGroup getContainer();
    AiDetectStyle getAiViewConfig();
    MvpVideoPlayerPresenter getVideoPresenter();
    boolean isSupportDevice();
    default void startAiHand(){}//开启手势检测
    default void stopAiHand(){}//关闭手势检测
    boolean canRecognise();
    boolean supportConcern();
    boolean supportDistance();
    void onRecognisedConcern(int concern);
    void onRecognisedNear(String hit);
}
