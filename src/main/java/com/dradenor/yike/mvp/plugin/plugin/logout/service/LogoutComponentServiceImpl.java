/*
 * Leaves the classroom after the user confirms. exitClassroom shows a themed dialog and tracks
 * that it was shown. On the leave path, the code logs, tracks the click, and finishWithResult
 * hands the lesson and course ids back to the calling activity under result code 8713 before
 * finishing. The ids are fixed at construction and used only as those extras.
 */
package com.dradenor.yike.mvp.plugin.plugin.logout.service;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.host.ComponentHost;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.log.LiveLogger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

@ComponentAlias(name = "登出")
public class LogoutComponentServiceImpl extends AbsComponentService implements LogoutComponentService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId;
    private long lessonId;

    public LogoutComponentServiceImpl(ComponentHost componentHost, long courseId, long lessonId) {
        super(componentHost);
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    @Override // com.dradenor.yike.mvp.plugin.plugin.logout.service.LogoutComponentService
    public void exitClassroom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        showExitConfirm();
    }

    private void showExitConfirm() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) this.host.getActivity();
        // No dialog is built for a missing or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ThemedDialog themedDialog = new ThemedDialog();
        themedDialog.createDialog(activity);
        // The title asks whether to leave the classroom, there is no message, and the button
        // labels are leave and stay.
        themedDialog.setTexts("确认要离开教室吗？", null, "离开", "留下");
        themedDialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onConfirmClick() {
            }

            @Override // com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46690, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ComponentLogger.debug("service-logout", "确认退出教室");
                // Both events report whether_playback as 0.
                EventTracker2.track(LiveStatEvents.leaveClassDialogLeaveClick, new String[]{"whether_playback", String.valueOf(0)});
                LogoutComponentServiceImpl.this.finishWithResult();
            }
        });
        themedDialog.show();
        EventTracker2.track(LiveStatEvents.leaveClassDialogShown, new String[]{"whether_playback", String.valueOf(0)});
    }

    private void finishWithResult() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46688, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Activity activity = (Activity) this.host.getActivity();
        // The activity may have been destroyed while the dialog was open, in which case nothing is
        // logged or returned.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        LiveLogger.logExitClassroom();
        Intent intent = new Intent();
        intent.putExtra("live_class_lesson_id", this.lessonId);
        intent.putExtra("live_class_course_id", this.courseId);
        // setResult must come before finish for the calling activity's onActivityResult to receive
        // the code and extras.
        activity.setResult(8713, intent);
        activity.finish();
    }
}
