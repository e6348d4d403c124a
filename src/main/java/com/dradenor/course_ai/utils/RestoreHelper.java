/*
 * Shows a dialog asking the user to re-enter the classroom, with a leave button and a re-enter
 * button whose label counts down in seconds. show builds the dialog and, when an activity is set,
 * posts a CountdownTask one second later; each tick rewrites the label and reposts itself until
 * the count reaches zero, then restoreRoom runs. restoreRoom starts AutoReEntryActivity with a
 * router built from roomId and lessonId and finishes the current activity. dismiss closes the
 * dialog and removes the pending tick, and dialogShowing keeps a second show from stacking another
 * dialog.
 */
package com.dradenor.course_ai.utils;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryActivity;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.course_ai.dialog.AiBottomBarStyle;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;

import java.util.Locale;

public class RestoreHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger logger = new Logger("RestoreHelper", true);
    /**
     * Null whenever no dialog is up; CountdownTask reads it to decide whether to keep ticking.
     */
    private AiBottomBarStyle dialog;

    public LiveBaseActivity activity;
    public long roomId;
    public long lessonId;
    public Callback callback;
    /**
     * Cleared by dismiss and by the dialog's dismiss listener, so a later show can open a new
     * dialog.
     */
    public boolean dialogShowing = false;

    /**
     * The value the next tick will display; when that value is zero, the tick restores the room.
     */
    private int remainingSeconds;
    private CountdownTask countdownTask;

    public RestoreHelper(LiveBaseActivity activity, long roomId, long lessonId, Callback callback) {
        this.activity = activity;
        this.roomId = roomId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29245, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A second call while the dialog is up only logs and returns, leaving the running
        // countdown untouched.
        if (this.dialogShowing) {
            logger.e("AbsLiveRoomActivity", "弹窗正在展示中");
            return;
        }
        this.dialogShowing = true;

        // The label starts at 6 and the first tick, one second later, shows 5; ticks then show 4,
        // 3, 2, 1 and 0, and the tick that shows 0 restores the room, about six seconds after
        // show.
        int countdownSeconds = 6;
        final int newRemainingSeconds = countdownSeconds - 1;
        this.dialog = new AiBottomBarStyle();
        this.dialog.createDialog(this.activity);
        this.dialog.setTexts("数据异常，需重进教室~", "", "离开", String.format(Locale.CHINA, "立即重进(%d秒)", countdownSeconds));
        this.dialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29252, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                RestoreHelper.logger.e("AbsLiveRoomActivity", "手动点击离开直播间");
                // Dismissing first removes the pending tick, so the countdown cannot restore the
                // room after the user chose to leave; the callback, if set, then receives null.
                RestoreHelper.this.dismiss();
                EventTracker2.track(LiveStatEvents.rebuildDirectExitLiveRoom);
                if (RestoreHelper.this.callback != null) {
                    RestoreHelper.this.callback.callback((Object) null);
                }
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29253, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // dismiss runs before restoreRoom so no queued tick can start a second restore.
                RestoreHelper.this.dismiss();
                RestoreHelper.this.restoreRoom();
            }
        });
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Resets only the flag; the dialog field and any posted tick are left to dismiss
                // or to the tick itself.
                RestoreHelper.this.dialogShowing = false;
            }
        });
        this.dialog.setCancelable(false);
        this.dialog.show();

        // With no activity no tick is posted, so the label stays at 6 and the dialog waits for a
        // button.
        if (this.activity != null) {
            this.remainingSeconds = newRemainingSeconds;
            this.countdownTask = new CountdownTask();
            LiveBaseActivity finalActivity = this.activity;
            // dismiss cancels this same task instance through activity.handler.removeCallbacks.
            finalActivity.postDelayedToHandler(this.countdownTask, 1000L);
        }
    }

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29246, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A repeated call skips the null dialog, and removing a callback that is no longer queued
        // does nothing.
        AiBottomBarStyle currentDialog = this.dialog;
        if (currentDialog != null) {
            currentDialog.dismiss();
            this.dialog = null;
        }
        LiveBaseActivity currentActivity = this.activity;
        if (!(currentActivity == null || this.countdownTask == null)) {
            currentActivity.handler.removeCallbacks(this.countdownTask);
        }
        this.dialogShowing = false;
    }

    /**
     * Requires a non-null activity, which it dereferences directly; finishing it after
     * startActivity leaves the re-entry screen in its place.
     */
    private void restoreRoom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29247, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(LiveStatEvents.rebuildExecuteRestoreLogic);
        logger.e("AbsLiveRoomActivity", "开始恢复页面");
        LiveBaseActivity finalActivity = this.activity;
        Intent intent = AutoReEntryActivity.createIntent(finalActivity, AutoReEntryParser.getRouter(this.roomId, this.lessonId), "页面恢复中...");
        finalActivity.startActivity(intent);
        finalActivity.finish();
    }

    // Updates the countdown text every second and re-enters the room when it reaches zero.
    public class CountdownTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private CountdownTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29256, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A null dialog means dismiss or the zero case already ran, so the chain stops without
            // reposting.
            if (RestoreHelper.this.dialog == null) {
                return;
            }
            RestoreHelper.this.dialog.setTexts("数据异常，需重进教室~", "", "离开", String.format(Locale.CHINA, "立即重进(%d秒)", new Object[]{Integer.valueOf(RestoreHelper.this.remainingSeconds)}));
            RestoreHelper.logger.e("AbsLiveRoomActivity", "更新剩余时间为" + RestoreHelper.this.remainingSeconds + "s");
            // At zero the dialog is closed directly rather than through dismiss, so dialogShowing
            // is reset only by the dismiss listener.
            if (RestoreHelper.this.remainingSeconds == 0) {
                RestoreHelper.this.dialog.dismiss();
                RestoreHelper.this.dialog = null;
                RestoreHelper.this.restoreRoom();
                return;
            }
            // Decrementing before reposting makes the next tick display one less, reaching 0 after
            // five decrements from 5.
            RestoreHelper.this.remainingSeconds = RestoreHelper.this.remainingSeconds - 1;
            RestoreHelper.this.activity.postDelayedToHandler(this, 1000L);
        }
    }
}
