package com.dradenor.course_ai.service.menu;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;

/** The context the directory menu inflates its window with: the top activity, else the application. */
final class ContextHolder {
    private ContextHolder() {
    }

    static Context getContext() {
        Activity top = LiveContext.getTopActivity();
        return top != null ? top : LiveContext.getApplication();
    }
}
