package com.baidu.homework.livecommon.evaluate;

import android.app.Activity;
import android.net.Uri;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.pagejump.LivePageJumpHelper;

/**
 * Opens the lesson evaluation page (the student rates the lesson) when a live room ends. Nothing
 * is opened after release or for a finishing activity.
 */
public class EvaluateController {
    static final String PATH = "/static/hy/live-evaluate/index.html";

    private LiveBaseActivity activity;
    private boolean released;

    public EvaluateController(LiveBaseActivity activity) {
        this.activity = activity;
    }

    /** The page's address for this lesson; source tells the page who opened it (1: live room). */
    public static String buildUrl(long lessonId, int source) {
        return Uri.parse(LiveContext.getBaseUrl() + PATH).buildUpon()
                .appendQueryParameter("lessonId", String.valueOf(lessonId))
                .appendQueryParameter("source", String.valueOf(source))
                .build().toString();
    }

    /** Opens the page; returns whether it was opened. */
    public boolean show(LiveBaseActivity host, long lessonId, int source) {
        Activity target = host != null ? host : activity;
        if (released || target == null || target.isFinishing() || lessonId <= 0) {
            return false;
        }
        LivePageJumpHelper.pageJump(target, buildUrl(lessonId, source));
        return true;
    }

    public void release() {
        released = true;
        activity = null;
    }
}
