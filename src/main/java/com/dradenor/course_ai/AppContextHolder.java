package com.dradenor.course_ai;

import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;

/** The application context for the AI room's views built outside an activity. */
public final class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getAppContext() {
        return LiveContext.getApplication();
    }
}
