/*
 * Drives the prompts and navigation for leaving a live room and reopening it through the auto
 * re-entry screen. The two dialogs share one dialog field and the showing flag, so only one of
 * them is up at a time; cleanup dismisses it, cancels the countdown and clears the flag. The
 * re-entry prompt runs a self-reposting countdown on the activity's handler that re-enters by
 * itself at zero, while the timeout prompt waits for the user. reenter and the room-change methods
 * build a route, start the re-entry activity and finish the current one, so they need a live
 * activity and must not run after release.
 */
package com.dradenor.yike.mvp.util.deviceperformance;

import android.content.DialogInterface;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.model.SwitchBean;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryActivity;
import com.baidu.homework.livecommon.baseroom.reentry.AutoReEntryParser;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.plugin.dialog.DialogClickListener;
import com.dradenor.yike.mvp.plugin.plugin.dialog.ThemedDialog;

import java.util.Locale;

public class RestoreHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final Logger LOGGER = new Logger("RestoreHelper", true);

    public LiveBaseActivity activity;
    public long courseId;
    public long lessonId;
    /**
     * Set when a dialog is shown, and cleared by cleanup or the dialog's dismiss listener. While
     * it is true, a second dialog is refused.
     */
    public boolean showing = false;
    /**
     * Seconds shown in the button label; each countdown run shows this value, then decrements it.
     */
    private int countdown;
    private CountdownTask countdownTask;

    private ThemedDialog dialog;
    /**
     * Invoked with null when the user chooses to leave from the re-entry prompt.
     */
    public Callback callback;


    public RestoreHelper(LiveBaseActivity activity, long courseId, long lessonId, Callback callback) {
        this.activity = activity;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.callback = callback;
    }

    /**
     * Shows the re-entry prompt unless a dialog is already up, and starts its countdown when an
     * activity is present.
     */
    public void showReenterDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50685, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (showing) {
            LOGGER.e("AbsLiveRoomActivity", "弹窗正在展示中");
            return;
        }
        showing = true;
        // 防止重复弹

        dialog = new ThemedDialog();
        dialog.createDialog(activity);
        // The label opens at 6, and the first tick one second later shows 5, so the text steps 6,
        // 5, ..., 0 and the prompt re-enters about six seconds after it opens.
        dialog.setTexts("数据异常，需重进教室~", "", "离开", String.format(Locale.CHINA, "立即重进(%d秒)", 6));
        dialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancelClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50693, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                LOGGER.e("AbsLiveRoomActivity", "手动点击离开直播间");
                // cleanup runs before the callback, so the dialog and any pending countdown are
                // gone whatever the callback does.
                cleanup();
                EventTracker2.track(LiveStatEvents.rebuildDirectExitLiveRoom);
                if (callback != null) {
                    callback.callback(null);
                }
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50694, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The countdown is cancelled first so it cannot trigger reenter a second time.
                cleanup();
                reenter();
            }

        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the flag when the dialog closes without cleanup, as when the countdown
                // reaches zero.
                showing = false;
            }
        });

        dialog.setCancelable(false);
        dialog.show();
        // Without an activity, no countdown is posted and the prompt waits for a button.
        if (activity != null) {
            countdown = 5;
            countdownTask = new CountdownTask();
            activity.postDelayedToHandler(countdownTask, 1000);
        }
    }

    // 清理资源
    public void cleanup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50686, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // cleanup can be called repeatedly: later calls find the dialog null and the task already
        // removed. The flag is also cleared directly rather than left to the dismiss listener.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (activity != null && countdownTask != null) {
            // Removes a tick still waiting on the handler, so no label update or automatic
            // re-entry follows.
            activity.handler.removeCallbacks(countdownTask);
        }
        showing = false;
    }


    /**
     * Rebuilds the route from the stored course and lesson ids, opens the re-entry screen with a
     * loading text and finishes this activity. It dereferences activity, so it must run before
     * release.
     */
    private void reenter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50687, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(LiveStatEvents.rebuildExecuteRestoreLogic);
        LOGGER.e("AbsLiveRoomActivity", "开始恢复页面");
        String route = AutoReEntryParser.getRouter(courseId, lessonId);
        activity.startActivity(AutoReEntryActivity.createIntent(activity, route, "页面恢复中..."));
        activity.finish();
    }


    /**
     * Each run updates the label, then either re-posts itself one second later or, at zero, closes
     * the dialog and re-enters.
     */
    public class CountdownTask implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;

        private CountdownTask() {
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50697, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // A null dialog means cleanup already ran, so a tick that was not removed stops here
            // without re-posting.
            if (dialog == null) {
                return;
            }
            dialog.setTexts("数据异常，需重进教室~", "", "离开", String.format(Locale.CHINA, "立即重进(%d秒)", countdown));
            LOGGER.e("AbsLiveRoomActivity", "更新剩余时间为" + countdown + "s");
            // Started at 5, the first five runs show 5, 4, 3, 2 and 1 and reschedule each time;
            // the sixth run shows 0 and re-enters.
            if (countdown == 0) {
                // 倒计时结束，弹窗也消失自动重进
                dialog.dismiss();
                dialog = null;
                reenter();
            } else {
                countdown--;
                activity.postDelayedToHandler(this, 1000);
            }
        }
    }


    /**
     * 切换到另一个课
     *
     * @param switchBean
     */
    public void changeRoom(SwitchBean switchBean) {
        if (PatchProxy.proxy(new Object[]{switchBean}, this, changeQuickRedirect, false, 50688, new Class[]{SwitchBean.class}, Void.TYPE).isSupported) {
            return;
        }
        LOGGER.e("AbsLiveRoomActivity", "切换教室");

        // The route comes from the stored ids, as in reenter.
        String route = AutoReEntryParser.getRouter(courseId, lessonId);

        //路由带switch参数
        if (route != null && switchBean != null) {
            // The switch bean is serialized with Gson and joined with '&' as one more query
            // parameter. A null route or bean skips this step, and a null route is passed on as it
            // is.
            route = route + "&switchBean=" + JsonUtil.getGson().toJson(switchBean);
            LOGGER.e("changeAndReenterRoom", "纳米项目切教室新router: " + route);
        }
        activity.startActivity(AutoReEntryActivity.createIntent(activity, route, "切换教室中..."));
        activity.finish();
    }


    /**
     * 切换到另一个课,可以自定routre
     *
     * @param switchBean
     */
    public void changeRoomWithRouter(SwitchBean switchBean, String router) {
        if (PatchProxy.proxy(new Object[]{switchBean, router}, this, changeQuickRedirect, false, 50689, new Class[]{SwitchBean.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LOGGER.e("AbsLiveRoomActivity", "banxue切换教室");

        // Works like changeRoom but uses the caller's route; the switch bean is appended the same
        // way when both are non-null.
        String route = router;

        //路由带switch参数
        if (route != null && switchBean != null) {
            route = route + "&switchBean=" + JsonUtil.getGson().toJson(switchBean);
        }
        activity.startActivity(AutoReEntryActivity.createIntent(activity, route, "切换教室中..."));
        activity.finish();
    }


    /** Same as {@link #changeRoomWithRouter(SwitchBean, String)}. */
    public void switchRoom(SwitchBean switchBean, String router) {
        changeRoomWithRouter(switchBean, router);
    }

    /**
     * H5 超时后提示退出重进教室
     *
     * @param h5Timeout
     */
    public void showH5TimeoutDialog(long h5Timeout) {
        if (PatchProxy.proxy(new Object[]{new Long(h5Timeout)}, this, changeQuickRedirect, false, 50690, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shares the showing flag with the re-entry prompt, so neither opens over the other.
        if (showing) {
            LOGGER.e("showForH5Timeout", "弹窗正在展示中");
            return;
        }
        showing = true;
        // 防止重复弹

        dialog = new ThemedDialog();
        dialog.createDialog(activity);
        // The dialog has no cancel label and a visible close button: closing keeps the user in the
        // room, while confirming re-enters.
        dialog.setTexts("系统检测到有异常问题\n为保证能正常使用，需要退出重进教室", "温馨提示", null, "退出重进教室");
        dialog.setListener(new DialogClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCloseClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50695, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Only tidies up; no key is stored, so nothing records that the prompt was closed.
                cleanup();
            }

            @Override
            public void onConfirmClick() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50696, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Records that this timeout value was acted on; for example, h5Timeout 30000 gives
                // the key H5_TIMEOUT_KEY_30000.
                KeyValueStore.putBoolean("H5_TIMEOUT_KEY_" + h5Timeout, true);
                cleanup();
                reenter();
            }

            @Override
            public void onCancelClick() {

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                showing = false;
            }
        });

        dialog.setCancelable(false);
        dialog.setCloseVisible(true);
        // Unlike the re-entry prompt, no countdown is posted, so this dialog stays until the user
        // acts.
        dialog.show();

    }


    // 释放对 Activity 的引用
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50691, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // cleanup needs the activity to remove the pending tick, so it runs before the reference
        // is cleared.
        cleanup();
        this.activity = null;
    }


}
