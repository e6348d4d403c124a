/*
 * Component-service contract for a chat panel that callers attach to a parent view group, show or
 * hide, fill with messages, toggle input on, and release.
 */
package com.dradenor.yike.mvp.mix.service.chat;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.ChatMsgInfo;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentService;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

import java.util.List;

public interface ChatPanelService extends ComponentService {
    void attachTo(ViewGroup viewGroup);

    boolean isVisible();

    void release();

    void setInputEnabled(boolean enabled);

    void setMessageView(ChatMessageModel messageModel);

    void setVisible(boolean visible);

    void setVisibleWithAnchor(boolean visible, View view);

    /**
     * The wildcard lets callers pass a list of any ChatMsgInfo subtype.
     */
    void showMessages(List<? extends ChatMsgInfo> list);

    /** Chatting is open in the room; same as {@link #isVisible()}. */
    default boolean isChatEnabled() {
        return isVisible();
    }
}
