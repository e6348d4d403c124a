package com.dradenor.yike.mvp.plugin.plugin.interactchat.listener;

import com.dradenor.yike.mvp.plugin.plugin.interactchat.InteractChatListeners;

/**
 * Chat signal listener of the mixed (2.0) chat panel; the same callbacks as
 * {@link InteractChatEventListener}.
 */
public interface InteractEventListener extends InteractChatListeners.InteractChatEventListener {
}
