/*
 * Shows a one-button dialog telling the student to leave the classroom, and on confirm hands the
 * exit to the ExitRoomCallback. ExitRoomMessageHandler calls showExitDialog when a signal arrives.
 * One dialog instance is reused across calls and is dismissed when the plugin is destroyed.
 */
package com.dradenor.yike.mvp.plugin.plugin.exitroom;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.PluginPresenterV2;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.syronix.common.logger.LogcatHelper;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.model.ExitRoomCallback;
import com.dradenor.yike.mvp.plugin.plugin.exitroom.model.ExitRoomParams;

/**
 * 从直播间退出
 */
public class RoomExitPlugin extends PluginPresenterV2 {
    /**
     * Public because the message handler checks its activity before parsing.
     */
    public ExitRoomParams params;
    private ExitRoomCallback callback;
    private ThemedDialog confirmDialog;

    public RoomExitPlugin(ExitRoomParams params, ExitRoomCallback cb) {
        super(params.activity);
        this.params = params;
        this.callback = cb;
    }

    public void showExitDialog(String content, int noticeType) {
        LiveBaseActivity activity = params.activity;
        // resetRoom runs on every call: before the activity check, and even when a dialog is
        // already showing.
        if(callback != null){
            callback.resetRoom();
        }
        if (activity != null && !activity.isFinishing()) {
            // Reuses one dialog, so a second signal while it is visible is ignored rather than
            // stacking another dialog.
            if (confirmDialog == null) {
                confirmDialog = new ThemedDialog();
            } else if (confirmDialog.isShowing()) {
                return;
            }
            // Texts and listener are set again on each show, so the latest content and noticeType
            // apply.
            confirmDialog.createDialog(activity);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setTexts("退出教室", content, null, "确定");
            confirmDialog.setListener(new DialogClickListener() {
                @Override
                public void onConfirmClick() {
                    LogcatHelper.e("退出教室");
                    if (callback != null) {
                        callback.exitRoom();
                    }

                    // The exit event is tracked only for noticeType 2; other types exit without
                    // tracking.
                    if (noticeType == 2) {
                        EventTracker2.track(LiveStatEvents.EXIT_ROOM_EVENT,
                                new String[]{"whether_playback", String.valueOf(0), "switch_type", "0"});
                    }
                }

                @Override
                public void onCancelClick() {

                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // Dismisses an open dialog so it does not remain after the plugin is destroyed.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }
}
