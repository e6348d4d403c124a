/*
 * Handles what appears when a lesson ends or the user leaves. Depending on the switch strategy and
 * the next lesson's start time, it shows an exit dialog, a lesson-ended dialog or a countdown
 * dialog. Every dialog path is gated by isStrategyHit, which requires switchInfo.hitStrategy to
 * equal 1. Only the countdown dialog's callback starts the room switch through a LiveChangeManager
 * built in the constructor with its overlay enabled. The dialog helper is created on first use,
 * and release() frees both helpers and clears the params, so later calls find no strategy hit.
 */
package com.dradenor.yike.screen.plugin.nextlive;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.screen.plugin.nextlive.dialog.NextLiveDialog;
import com.dradenor.yike.screen.plugin.nextlive.switching.LiveExitListener;
import com.dradenor.yike.screen.plugin.nextlive.switching.NextLivePlugin;

/**
 * 下课弹框 下一节课切换逻辑
 */
public class NextLiveNotifyPlugin extends BasePluginPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger logger = new Logger("liveChange", true);
    private NextLivePlugin liveParams;
    private LiveExitListener listener;
    private NextLiveDialog dialogManager;
    private LiveChangeManager liveChangeManager;

    /**
     * The next course, lesson and delay are read once here; later changes to liveParams do not
     * reach the change manager.
     */
    public NextLiveNotifyPlugin(NextLivePlugin liveParams, LiveExitListener listener) {
        super(liveParams.mActivity);
        this.liveParams = liveParams;
        this.listener = listener;
        liveChangeManager = new LiveChangeManager(liveParams.liveRoomActivity, liveParams.getNextCourseId(), liveParams.getNextLessonId(),
                liveParams.getRandomDelay(), true);
    }

    /**
     * 主动退出展示弹框
     */
    public void showExitClassDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51831, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        logger.e("NextLiveNotifyPlugin","exitClassShowDialog");

        if (isStrategyHit()) {
            logger.e("NextLiveNotifyPlugin","命中策略, showActiveExitDialog");
            initDialogManager();
            // Confirming the exit dialog hands control to the listener to leave the live room; no
            // switch is started on this path.
            dialogManager.showExitDialog(liveParams, new Callback() {

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 51837, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    logger.e("NextLiveNotifyPlugin","exitLive");
                    listener.exitLive();
                }
            });
        }
    }


    /**
     * 出课展示弹框
     */
    public void showOutClassDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51832, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        logger.e("NextLiveNotifyPlugin","outClassShowDialog");

        if (liveParams == null || liveParams.switchInfo == null) {
            return;
        }

        if (!isStrategyHit()) {
            return;
        }
        logger.e("NextLiveNotifyPlugin","outClassShowDialog start Calculation time");
        // startDelayMs is compared with the current time in milliseconds. If it lies 25 minutes
        // ahead, diffTime is 1,500,000, above 1,200,000, and the lesson-ended dialog shows; if it
        // lies 10 minutes ahead or is already past, so diffTime is negative, the countdown dialog
        // shows.
        long time = TimeUtil.getCurrentTime();
        long diffTime = liveParams.startDelayMs - time;
        logger.e("NextLiveNotifyPlugin","time [ " + time + " ] nextMillsStartTime [ " + liveParams.startDelayMs + " ] diffTime [ " + diffTime + " ]");
        if (diffTime > 20 * 60 * 1000) {  // 大于20分钟(单位毫秒)，取下课弹框
            logger.e("NextLiveNotifyPlugin","outClassShowDialog 大于20分钟, showNormalOutOfClassDialog");
            showNormalOutOfClassDialog();

        } else {                       // 小于20分钟，取预切换弹框
            logger.e("NextLiveNotifyPlugin","outClassShowDialog 小于20分钟, showNormalOutOfClassDialog");
            showOutOfClassDialog();
        }
    }

    /**
     * 20分钟内出课，展示倒计时弹框
     */
    private void showOutOfClassDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51833, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The strategy is checked again because this method may be reached after release has
        // cleared liveParams.
        if (!isStrategyHit()) {
            return;
        }

        logger.e("NextLiveNotifyPlugin","showOutOfClassDialog");
        initDialogManager();
        // The callback is the only place that starts the change, which then waits randomDelay
        // before loading.
        dialogManager.showCountdownDialog(liveParams, new Callback() {
            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 51838, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("NextLiveNotifyPlugin","changeLive");
                liveChangeManager.changeLive();
            }
        });
    }

    /**
     * 20分钟外出课，展示下课弹框
     */
    private void showNormalOutOfClassDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51834, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isStrategyHit()) {
            return;
        }

        logger.e("NextLiveNotifyPlugin","showNormalOutOfClassDialog");
        initDialogManager();
        // This dialog gets no callback, so it never triggers a switch.
        dialogManager.showLessonEndedDialog(liveParams);
    }

    /**
     * 初始化弹框manager
     */
    private void initDialogManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created once and reused by all three dialogs until release.
        if (dialogManager == null) {
            dialogManager = new NextLiveDialog(liveParams.mActivity);
        }
    }

    /**
     * Returns false once release() has cleared liveParams, which silences every dialog path.
     */
    public boolean isStrategyHit() {

        return liveParams != null && liveParams.switchInfo != null && liveParams.switchInfo.hitStrategy == 1;

    }


    /** Whether the next-lesson notice takes over the end and exit of this lesson. */
    public boolean isShowing() {
        return isStrategyHit();
    }

    public void showEndNotice() {
        showOutClassDialog();
    }

    public void showExitNotice() {
        showExitClassDialog();
    }

    /**
     * Both helpers are released before the params are cleared, and the fields are nulled so a
     * second release skips them.
     */
    @Override public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51836, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("NextLiveNotifyPlugin","release");
        if (dialogManager != null) {
            dialogManager.release();
            dialogManager = null;
        }
        if (liveChangeManager != null) {
            liveChangeManager.release();
            liveChangeManager = null;
        }
        liveParams = null;
        listener = null;
    }
}
