package com.dradenor.yike.mvp.animation;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

/**
 * A component whose shown state can be set directly or with animation.
 */
public interface Expandable extends ComponentProvider {
    boolean isAnimating();

    boolean isShown();

    void setShown(boolean shown);

    void setShownAnimated(boolean shown, HybridWebView.WebViewCallback webViewCallback, boolean animated);
}
