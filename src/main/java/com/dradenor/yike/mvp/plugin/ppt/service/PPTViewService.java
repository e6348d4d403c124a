package com.dradenor.yike.mvp.plugin.ppt.service;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;

/**
 * Narrower service: show a typed view, show a message, or toggle visibility.
 */
public interface PPTViewService extends ComponentService {
    void showView(int type, View view, String key, String value);

    void showMessage(String message);

    void setVisible(boolean isShow);

    /** Same as {@link #showMessage(String)}: the tip on the floating button. */
    default void updateTips(String tips) {
        showMessage(tips);
    }

    /** Same as {@link #setVisible(boolean)}. */
    default void setButtonVisible(boolean visible) {
        setVisible(visible);
    }

    /** Packs the page of this type up into the floating button (see {@link #showView}). */
    default void packUp(int type, View view, String buttonName, String statusName) {
        showView(type, view, buttonName, statusName);
    }
}
