package com.baidu.homework.livecommon.baseroom.util;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

/** Whether the page that started a room task is gone (so late results are dropped). */
public final class RoomStatusUtil {
    private RoomStatusUtil() {
    }

    public static boolean isRoomClosed() {
        Activity top = LiveContext.getTopActivity();
        return top == null || top.isFinishing() || top.isDestroyed();
    }
}
