package com.dradenor.yike.screen.plugin.videoui.model;

import android.view.ViewGroup;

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

    /** Where the floating chat (non-split layout) sits over the content: over all of it by default. */
    default ViewGroup.LayoutParams getFloatChatLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
