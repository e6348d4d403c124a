/*
 * Contract of the H5 plugin component: play the answer animation with a completion callback, and
 * pass key presses to the plugin layer.
 */
package com.dradenor.yike.mvp.h5.service;

import android.view.KeyEvent;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface FePluginService extends ComponentProvider {

    /**
     * 开始显示答案动画
     */
    void startAnswerAnim(HybridWebView.WebViewCallback callback);

    /**
     * 按键监听
     */
    boolean dispatchKeyEvent(int keyCode, KeyEvent event);
}
