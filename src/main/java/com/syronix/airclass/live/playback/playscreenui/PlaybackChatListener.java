package com.syronix.airclass.live.playback.playscreenui;

import com.syronix.airclass.live.plugin.chatroom.ChatRoomFragment;

/**
 * What the playback chat room tells its page: the fragment is ready (with the signal numbers it
 * takes), it went away, or its show/hide button was tapped.
 */
public abstract class PlaybackChatListener {
    private boolean chatShowing = true;

    public abstract void onFragmentReady(ChatRoomFragment fragment, int[] signalTypes);

    public abstract void onFragmentDismiss();

    /** The fragment was built; it is ready to take the signals it handles. */
    public void onChatRoomCreated(ChatRoomFragment fragment, int[] signalTypes) {
        onFragmentReady(fragment, signalTypes);
    }

    /** The chat's show/hide button was tapped. */
    public void showAndHide() {
        chatShowing = !chatShowing;
        if (!chatShowing) {
            onFragmentDismiss();
        }
    }
}
