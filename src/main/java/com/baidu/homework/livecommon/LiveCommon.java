/*
 * Forwards context, top-activity, grade and sign-in queries to LiveContext; only isLogin is an
 * instance method, reached through the single shared instance.
 */
package com.baidu.homework.livecommon;

import android.app.Activity;
import android.content.Context;

/**
 * Short access to the live modules' shared state; hands on to {@link LiveContext}.
 */
public final class LiveCommon {
    private static final LiveCommon INSTANCE = new LiveCommon();

    private LiveCommon() {
    }

    public static LiveCommon getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return LiveContext.getContext();
    }

    public static Activity getCurrentActivity() {
        return LiveContext.getCurrentActivity();
    }

    /**
     * The grade comes from a fresh user snapshot, so it is 0 when nobody is signed in.
     */
    public static int getGradeId() {
        return LiveContext.getGradeId();
    }

    public boolean isLogin() {
        return LiveContext.isLogin();
    }
}
