/*
 * Lists room entry, room exit, app foreground and app background events, each with a fixed code
 * from 1 to 4 that getValue returns.
 */
package com.dradenor.yike.lib.performance;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * @description: 进房事件
 */
public enum RoomEventType {

    ENTRACNE_ROOM(1),

    EXIT_ROOM(2),

    /**
     * app 切换前台
     */
    FORGROUND(3),

    /**
     * app 切换后台
     */
    BACKGROUD(4);

    private int entranceRoomValue;

    public static ChangeQuickRedirect changeQuickRedirect;

    RoomEventType(int value) {
        this.entranceRoomValue = value;
    }

    public int getValue() {
        return entranceRoomValue;
    }
}
