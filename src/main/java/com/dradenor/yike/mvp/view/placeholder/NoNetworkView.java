/*
 * Retry page whose text is a fixed prefix plus the manager's message, read once during
 * construction; its type is NO_NETWORK_VIEW.
 */
package com.dradenor.yike.mvp.view.placeholder;

import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * 没有网络时的占位视图 需要重试
 */
public class NoNetworkView extends AbstractRetryView {

    public NoNetworkView(ViewStateManager model) {
        super(model);
    }

    @Override
    public String getErrorMessage() {
        return "下载失败，请检查网络后重试" + model.getMessage();
    }

    @Override
    public ViewType getType() {
        return ViewType.NO_NETWORK_VIEW;
    }
}
