package com.dradenor.yike.screen.plugin.videoui.model;

import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

/**
 * chatRoom移动callback
 *
 */
public interface ChatRoomCallback {
    void onClose();

    /**
     * The state is a plain int with no range fixed by this interface.
     */
    void onStateChanged(int state);

    void onLayoutChanged(
            ChatRoomFragment chatRoomFragment,
            int[] lastKeyBoardRec);

    int getState();
}
