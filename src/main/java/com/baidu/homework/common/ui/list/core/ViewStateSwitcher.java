package com.baidu.homework.common.ui.list.core;

/**
 * Something that switches a page between its main content and state views.
 */
public interface ViewStateSwitcher {
    enum ViewType {
        MAIN_VIEW,
        LOADING_VIEW,
        ERROR_VIEW,
        EMPTY_VIEW,
        NO_NETWORK_VIEW
    }

    void showView(ViewType type);
}
