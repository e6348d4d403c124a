package com.dradenor.yike.mvp.hx.imc.receivescore;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

/**
 * The room page the small-class plugins show on: the activity in front.
 */
final class ActivityProvider {
    private ActivityProvider() {
    }

    static Activity getContext() {
        return LiveContext.getTopActivity();
    }
}
