package com.dradenor.yike.mvp.plugin.plugin.interactchat;

/**
 * Listener types the chat plugins hand to {@link ChatSignalHandler}.
 */
public interface InteractChatListeners {

    /**
     * Chat signal callbacks (mute, unmute, update, message, event) as a nested type, so a plugin
     * can be passed wherever the handler expects its listener.
     */
    interface InteractChatEventListener extends com.dradenor.yike.mvp.plugin.plugin.interactchat.listener.InteractChatEventListener {
    }
}
