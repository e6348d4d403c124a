package com.baidu.homework.base;

import android.app.Activity;

/** The activity in front, as the application tracks it. */
public final class TopActivityHolder {
    private TopActivityHolder() {
    }

    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}
