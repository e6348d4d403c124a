/*
 * Declares the two stage events a component handles, stage-on and stage-off, each with its parsed
 * action bean and a HybridWebView callback. Implementers are also ComponentProviders.
 */
package com.dradenor.yike.mvp.hx.interact1vn.service;

import com.baidu.homework.common.net.model.v1.PkStageOffActionBean;
import com.baidu.homework.common.net.model.v1.PkStageOnActionBean;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface PkStageListener extends ComponentProvider {

    void onStageOn(PkStageOnActionBean bean, HybridWebView.WebViewCallback callback);

    void onStageOff(PkStageOffActionBean bean, HybridWebView.WebViewCallback callback);
}
