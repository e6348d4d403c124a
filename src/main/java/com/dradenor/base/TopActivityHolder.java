package com.dradenor.base;

import android.app.Activity;

import com.baidu.homework.base.BaseApplication;

/**
 * The activity in front, as the application tracks it.
 */
public final class TopActivityHolder {
    private TopActivityHolder() {
    }

    public static Activity getTopActivity() {
        return BaseApplication.getTopActivity();
    }
}
