package com.dradenor.yike.mvp.plugin.player;

import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;

/**
 * The context the player area's views are built in: the room page in front.
 */
final class AppContextHolder {
    private AppContextHolder() {
    }

    static Context getContext() {
        Context activity = LiveContext.getTopActivity();
        return activity != null ? activity : LiveContext.getContext();
    }
}
