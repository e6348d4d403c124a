package com.syronix.airclass.live.plugin.chatroom.room.core;

/**
 * The page side of a chat room: told when the student's ban changes.
 */
public interface ChatRoomPresenter {
    void onShutStatusChange(long liveRoomId, int status);
}
