package com.syronix.airclass.live.plugin.chatroom.base.model;

/** What the danmaku layer asks of the room while the student types. */
public interface ChatRoomRequest {
    void hideController();
}
