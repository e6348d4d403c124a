/*
 * Contract for a chat message display unit: show renders a ChatMessageModel for a given time,
 * isReady gates execute, and MessageType lists text, Lottie and image kinds.
 */
package com.dradenor.yike.mvp.plugin.plugin.interactchat.bubble;

import com.meituan.robust.ChangeQuickRedirect;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.model.ChatMessageModel;

public interface ChatMessageHandler<T extends ChatMessageHandler<T>> {
    void execute();

    boolean isReady();

    void show(ChatMessageModel chatMessageModel, long j, boolean z);

    enum MessageType {
        TEXT,
        LOTTIE,
        IMAGE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
