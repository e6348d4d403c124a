package com.dradenor.yike.mvp.chat;

import android.view.View;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;

public interface ChatView extends ComponentProvider {
    void clearInput();

    void setExpanded(boolean expanded);

    /**
     * Default is a no-op, so implementers override it only when they need a ready callback.
     */
    default void onReady() {
    }

    View getPanelView();

    /** Sends a chat text as the student (the debug panel's test sender); panels without a send path ignore it. */
    default void sendMessage(String text) {
    }

    void refresh();

    void setHint(String hint);

    void setPanelVisible(boolean visible);
}
