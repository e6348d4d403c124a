/*
 * Implements the AI download service: init hands setup to the initializer nested in IAiERService,
 * and reportEvent opens the download screen for one lesson and course. The two methods share no
 * state, so they may be called in any order.
 */
package com.dradenor.course_ai.service;

import android.app.Activity;
import android.content.Context;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.services.ai.IAiERService;
import com.dradenor.course_ai.download.LiveAiDownloadActivity;

public final class LiveAiDownloadServiceImpl implements IAiERService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 28911, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        IAiERService.AiERInitializer.init(this, context);
    }

    @Override // com.syronix.airclass.services.ai.IAiERService
    public void reportEvent(Activity activity, long lessonId, long courseId) {
        // As in init, a supported PatchProxy result replaces the whole body below.
        if (PatchProxy.proxy(new Object[]{activity, new Long(lessonId), new Long(courseId)}, this, changeQuickRedirect, false, 28910, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Logged before the validity check, so this entry appears even when no screen is opened.
        DownloadLog.INSTANCE.log("跳转到下载页 开始下载页面相关逻辑");
        // 页面不可用时不跳转
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // The intent is built by LiveAiDownloadActivity's companion from both ids and started from
        // the caller's own activity.
        activity.startActivity(LiveAiDownloadActivity.Companion.createIntent(activity, lessonId, courseId));
    }
}
