package com.dradenor.yike.mvp.plugin.group;

import com.baidu.homework.livecommon.util.ToastUtil;

/**
 * Short notices of the room's players and group pages.
 */
public final class ToastGroup {
    private ToastGroup() {
    }

    public static void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    public static void show(String msg) {
        showToast(msg);
    }
}
