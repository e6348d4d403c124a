package com.dradenor.course_ai.service.finish;

import android.app.Activity;

import com.baidu.homework.livecommon.LiveContext;

/** The activity on top, which the end-of-class dialog attaches to. */
final class TopActivityHolder {
    private TopActivityHolder() {
    }

    static Activity getTopActivity() {
        return LiveContext.getTopActivity();
    }
}
