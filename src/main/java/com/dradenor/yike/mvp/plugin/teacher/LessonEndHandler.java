/*
 * Shows a blocking "lesson has ended" dialog and, once its only button is pressed, reports the
 * lesson and course ids to whoever started the activity and closes it. showLessonEndDialog builds
 * a CommonDialog whose listener, a LeaveConfirmListener, captures the activity and both ids. On
 * confirm the listener calls back through access$setResultAndFinish into the private
 * setResultAndFinish. All callers share the one static instance, since the constructor is private.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.CommonDialog;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.syronix.airclass.live.log.LiveLogger;

public final class LessonEndHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared singleton; LeaveConfirmListener passes it to the accessor when the button is pressed.
     */
    public static final LessonEndHandler instance = new LessonEndHandler();

    /**
     * <p>显示结束课程对话框</p>
     */
    public final void showLessonEndDialog(Activity activity, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 48265, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(activity, "activity");
        // An activity that is already finishing gets no dialog and no tracking event.
        if (activity.isFinishing()) {
            return;
        }
        CommonDialog commonDialog = new CommonDialog();
        commonDialog.createDialog(activity);
        commonDialog.setTexts(
                "课程已结束，如果想再上请联系辅导老师", null, "", "知道了");
        // The listener keeps a reference to the activity until the dialog goes away.
        commonDialog.setListener((DialogClickListener) new LeaveConfirmListener(activity, courseId, lessonId));
        // With both outside taps and back-press dismissal disabled, the confirm button is the only
        // way to leave the dialog, so the activity always ends through setResultAndFinish.
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();
        // The shown event is logged only after show() returns, so an early return above skips it
        // too.
        EventTracker2.track(LiveStatEvents.leaveClassDialogShown,
                new String[]{"whether_playback", "0"}
        );
    }

    private void setResultAndFinish(Activity activity, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{activity, new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 48266, new Class[]{Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // For an invalid activity nothing happens: no exit log, no result, no finish.
        if (ActivityUtils.isInvalidActivity(activity)) {
            return;
        }
        // Exit logging runs before the result is set and the activity is finished.
        LiveLogger.onExit();
        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", lessonId);
        intent.putExtra("live_class_course_id", courseId);
        // The caller must check for result code 8713 and read both ids as long extras under the
        // two keys above.
        activity.setResult(8713, intent);
        activity.finish();
    }

    private LessonEndHandler() {
    }

    /**
     * Static bridge that lets LeaveConfirmListener reach the private method. It runs its own patch
     * check before delegating.
     */
    public static final void access$setResultAndFinish(LessonEndHandler lessonEndHandler, Activity activity, long courseId, long lessonId) {
        if (PatchProxy.proxy(new Object[]{lessonEndHandler, activity, new Long(courseId), new Long(lessonId)}, null, changeQuickRedirect, true, 48267, new Class[]{LessonEndHandler.class, Activity.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        lessonEndHandler.setResultAndFinish(activity, courseId, lessonId);
    }
}
