/*
 * Supplies the chat pieces a component needs: a button style for the panel layout, a message list
 * host and a hot chat configuration.
 */
package com.dradenor.yike.mvp.hx.service;

import com.dradenor.yike.mvp.chat.style.ChatButtonStyle;
import com.dradenor.yike.mvp.hx.chat.ChatListManager;
import com.dradenor.yike.mvp.plugin.plugin.interactchat.view.InteractHotChatView;

public interface ChatUiFactory {

    ChatButtonStyle getChatStyle();

    ChatListManager.ChatListHost getMessageFactory();

    InteractHotChatView.HotChatConfigure getHotChatFactory();

}
