/*
 * Declares the contract for an ad component: resizing it, reading plugin data by code, and trying
 * to show an ad through an H5PluginController for a time range.
 */
package com.dradenor.yike.mvp.plugin.imp;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.syronix.plugin.H5PluginController;

public interface ImpAdService extends ComponentProvider {

    void onSizeChanged(int width, int height);

    String getPluginData(int code, HybridWebView.WebViewCallback callback);

    boolean tryShowAd(long startTime, long endTime, H5PluginController controller);
}
