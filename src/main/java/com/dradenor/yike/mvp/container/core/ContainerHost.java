package com.dradenor.yike.mvp.container.core;

import com.dradenor.yike.mvp.container.callback2.ContainerViewHost;

/** A page that hosts business containers (Cocos) over its web view. */
public interface ContainerHost extends ContainerViewHost {
    void setWebViewHidden(boolean hidden);

    void showLoadingView();

    void hideLoadingView();

    /** Calls a function of the page's script with a JSON argument. */
    void callJavaScript(String methodName, String optJson);
}
