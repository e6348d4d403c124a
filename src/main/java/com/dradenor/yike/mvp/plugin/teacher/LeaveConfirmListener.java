/*
 * Handles the button of the lesson-ended dialog. On confirm it logs a leave-click event with
 * whether_playback set to "0", then passes the activity and ids it was built with back to
 * LessonEndHandler, which sets the activity result and finishes the activity.
 */
package com.dradenor.yike.mvp.plugin.teacher;

import android.app.Activity;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

public final class LeaveConfirmListener implements DialogClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final Activity activity;

    final long courseId;

    final long lessonId;

    LeaveConfirmListener(Activity activity, long courseId, long lessonId) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;


    }

    @Override
    public void onConfirmClick() {
        // If a loaded patch handles this call, the original body is skipped entirely.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48268, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(LiveStatEvents.leaveClassDialogLeaveClick,
                new String[]{"whether_playback", "0"}
        );
        // Goes through the static accessor because setResultAndFinish is private to
        // LessonEndHandler.
        LessonEndHandler.access$setResultAndFinish(LessonEndHandler.instance, this.activity, this.courseId, this.lessonId);
    }

    /**
     * Cancel does nothing; the dialog that uses this listener is made non-cancelable anyway.
     */
    @Override
    public void onCancelClick() {
    }
}
