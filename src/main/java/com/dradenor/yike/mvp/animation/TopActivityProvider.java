/*
 * Passes the front activity straight through from TopActivityHolder; the private constructor keeps
 * this a static-only helper.
 */
package com.dradenor.yike.mvp.animation;

import android.app.Activity;

import com.baidu.homework.base.TopActivityHolder;

/**
 * The activity in front ({@link TopActivityHolder}).
 */
public final class TopActivityProvider {
    private TopActivityProvider() {
    }

    public static Activity getTopActivity() {
        return TopActivityHolder.getTopActivity();
    }
}
