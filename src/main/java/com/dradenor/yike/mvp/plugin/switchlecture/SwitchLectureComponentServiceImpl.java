/*
 * Component service that asks the user to confirm turning a backup lecture on or off. On the
 * dialog's cancel callback it stores the choice for the live room and closes the classroom
 * activity. setBackupLecture only forwards to showSwitchDialog, which builds a ThemedDialog on the
 * host's Activity, and onDestroy dismisses any dialog still held.
 */
package com.dradenor.yike.mvp.plugin.switchlecture;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.KeyValueStore;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

@ComponentAlias(name = "切换灾备课件")
public class SwitchLectureComponentServiceImpl extends AbsComponentService
        implements SwitchLectureService {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long lessonId;
    private long liveRoomId;

    /**
     * At most one dialog is held; a new request dismisses a showing one before replacing it.
     */
    private ThemedDialog confirmDialog;

    public SwitchLectureComponentServiceImpl(ComponentHost host, long lessonId, long liveRoomId) {
        super(host);
        setIds(lessonId, liveRoomId);
    }

    private void setIds(long lessonId, long liveRoomId) {
        this.lessonId = lessonId;
        this.liveRoomId = liveRoomId;
    }

    @Override
    public void setBackupLecture(boolean backupLecture, int from) {
        if (PatchProxy.proxy(new Object[]{new Byte(backupLecture ? (byte) 1 : (byte) 0), new Integer(from)}, this, changeQuickRedirect, false, 48118, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        showSwitchDialog(backupLecture, from);
    }

    private void showSwitchDialog(final boolean backup, final int from) {
        if (PatchProxy.proxy(new Object[]{new Byte(backup ? (byte) 1 : (byte) 0), new Integer(from)}, this, changeQuickRedirect, false, 48119, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The host context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) getHost().getContext();
        String hint = backup ? "使用备用课件听课，需要小朋友退出教室后重新进入哦!" : "停止使用备用课件，请小朋友退退出教室重新进入哦～";
        // With no Activity, or one that is finishing, nothing is shown and no value is stored.
        if (activity != null && !activity.isFinishing()) {
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            confirmDialog = new ThemedDialog();
            confirmDialog.createDialog(activity);
            confirmDialog.setTexts(hint, null, "确定", "取消");
            confirmDialog.setListener(new DialogClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // This callback performs the switch: it writes the flag, logs the event, then
                // finishes the activity so the user leaves the classroom as the hint asks.
                @Override
                public void onCancelClick() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48121, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ComponentLogger.debug("ISwitchLectureComponentService", "确认退出教室切换课件");
                    // The key is built by PlaybackSettingsDialog from liveRoomId alone, so the
                    // flag is kept per live room: 1 for backup on, 0 for off.
                    String key = PlaybackSettingsDialog.getCacheKey(liveRoomId);
                    if (backup) {
                        KeyValueStore.putInt(key, 1);
                    } else {
                        KeyValueStore.putInt(key, 0);
                    }
                    //日志打点
                    EventTracker2.track(LiveStatEvents.switchCoursewareExitConfirmClick,
                            new String[]{"whether_playback", String.valueOf(0),
                                    "switch_type", from + ""});

                    // finish is skipped if the activity is already finishing or destroyed by the
                    // time the button is pressed.
                    if (!ActivityUtils.isFinishingOrDestroyed(activity)) {
                        activity.finish();
                    }
                }

                @Override
                public void onConfirmClick() {

                }
            });
            confirmDialog.show();
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 48120, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Dismissed whether or not it is showing, so the dialog does not outlive the host being
        // destroyed.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }

    }
}
