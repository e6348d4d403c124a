/*
 * Retry page whose text is a different fixed prefix plus the manager's message, read once during
 * construction; its type is ERROR_VIEW.
 */
package com.dradenor.yike.mvp.view.placeholder;

import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * 重试视图，页面加载出错需要重试
 */
public class PageLoadErrorView extends AbstractRetryView {

    public PageLoadErrorView(ViewStateManager model) {
        super(model);
    }

    @Override
    public String getErrorMessage() {
        return "页面加载失败，请刷新重试" + model.getMessage();
    }

    @Override
    public ViewType getType() {
        return ViewType.ERROR_VIEW;
    }
}
