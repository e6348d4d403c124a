/*
 * Schedules the homework status panel for the moment three quarters of a lesson has elapsed,
 * measured from the given start time and duration string, plus a random delay from the homework
 * switch config. The constructor builds the dialog and runs init. init creates a main-looper
 * StatusHandler, loads the config, then either shows the status at once or posts a delayed
 * message. StatusHandler turns message 1000 into showStatus and 1001 into showJump on the one
 * shared dialog, and onDestroy empties its queue.
 */
package com.syronix.airclass.live.plugin.homework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.data.ClassRoomData.ResponseWrapper;
import com.baidu.homework.livecommon.baseroom.model.switchvalue.HomeworkSwitchConfig;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.base.BasePluginPresenter;
import com.syronix.common.logger.Logger;

public final class HomeworkStatusPlugin extends BasePluginPresenter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Companion INSTANCE = new Companion(null);

    private Handler handler;

    /**
     * statusRandom and jumpRandom hold milliseconds, converted from seconds in the switch config;
     * they stay 0 when the config is missing or unusable.
     */
    private long statusRandom;

    private long jumpRandom;

    private final Logger TAG;

    private final HomeworkStatusDialog statusDialog;

    private final long liveId;

    private final long courseId;

    private final long startTime;

    private final String duration;

    public static final class StatusHandler extends Handler {

        public static ChangeQuickRedirect changeQuickRedirect;

        final HomeworkStatusPlugin plugin;

        StatusHandler(Looper looper, HomeworkStatusPlugin homeworkStatusPlugin) {
            super(looper);
            this.plugin = homeworkStatusPlugin;
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 18714, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            super.handleMessage(msg);
            int i = msg.what;
            if (i == 1000) {
                HomeworkStatusDialog dialog = HomeworkStatusPlugin.getStatusDialog(this.plugin);
                if (dialog != null) {
                    dialog.showStatus();
                    return;
                }
                return;
            }
            if (i != 1001) {
                return;
            }
            HomeworkStatusDialog dialog = HomeworkStatusPlugin.getStatusDialog(this.plugin);
            if (dialog != null) {
                dialog.showJump();
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * This accessor lets StatusHandler reach the private dialog field.
     */
    public static final HomeworkStatusDialog getStatusDialog(HomeworkStatusPlugin homeworkStatusPlugin) {
        return homeworkStatusPlugin.statusDialog;
    }

    public HomeworkStatusPlugin(LiveBaseActivity activity, long liveId, long courseId, long startTime, String duration) {
        super(activity);
        this.liveId = liveId;
        this.courseId = courseId;
        this.startTime = startTime;
        this.duration = duration;
        this.TAG = new Logger("HomeworkStatusPlugin", true);
        // The dialog is created before init runs, so an immediate showStatus inside init finds it.
        this.statusDialog = new HomeworkStatusDialog(activity, liveId, courseId, false);
        init();
    }

    private final void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18705, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The handler must exist before a delayed message can be posted. The config must load
        // before the delay is computed, or statusRandom would still be 0.
        initHandler();
        loadSwitchConfig();
        // Elapsed time is narrowed to int milliseconds. A start time in the future gives a
        // negative value, which adds that gap to the wait.
        int diffTime = (int) (TimeUtil.currentTimeMillis() - this.startTime);
        // The duration string is parsed to seconds and scaled to milliseconds. A zero length makes
        // the threshold 0, so any non-negative elapsed time shows the status at once.
        long totalLength = TimeFormatter.parseSeconds(this.duration) * 1000;
        Logger logger = this.TAG;
        logger.d("HomeworkStatusPlugin", "diffTime = " + diffTime + " & totalLength = " + totalLength);
        float elapsed = diffTime;
        float threshold = totalLength * 0.75f;
        // Once three quarters of the lesson have passed, show the status at once; otherwise wait for that point plus the configured random delay.
        if (elapsed >= threshold) {
            HomeworkStatusDialog homeworkStatusDialog = this.statusDialog;
            if (homeworkStatusDialog != null) {
                homeworkStatusDialog.showStatus();
            }
        } else {
            // Example: a 2,400 s lesson gives a 1,800,000 ms threshold. With 600,000 ms elapsed
            // and statusRandom at 30,000 ms, the message fires after 1,230,000 ms.
            long delay = (long) (threshold - elapsed) + this.statusRandom;
            Handler handler = this.handler;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1000, delay);
            }
        }
    }

    private final void initHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18706, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Looper mainLooper = Looper.getMainLooper();
        this.handler = new StatusHandler(mainLooper, this);
    }

    private final void loadSwitchConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18711, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ResponseWrapper switchResponseWrapper = ClassSwitchHelper.getSwitch(this.courseId, this.liveId, SwitchKey.HOMEWORK_SWITCH, new HomeworkStatusPlugin$HomeworkSwitchConfigType().getType());
        // Any status other than 1, or null data, leaves both random delays at 0.
        if (switchResponseWrapper == null || switchResponseWrapper.status != 1) {
            return;
        }
        HomeworkSwitchConfig homeworkSwitchConfig = (HomeworkSwitchConfig) switchResponseWrapper.data;
        if (homeworkSwitchConfig != null) {
            Logger logger = this.TAG;
            logger.d("HomeworkStatusPlugin", "statusRandom = " + homeworkSwitchConfig.statusRandom + " & jumpRandom = " + homeworkSwitchConfig.jumpRandom);
            // Config values are in seconds; for example, a statusRandom of 30 becomes 30,000 ms.
            this.statusRandom = homeworkSwitchConfig.statusRandom * 1000L;
            this.jumpRandom = homeworkSwitchConfig.jumpRandom * 1000L;
        }
    }

    @Override // com.syronix.airclass.live.plugin.base.BasePluginPresenter
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18712, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Clears pending show messages so the dialog does not appear after the plugin is
        // destroyed.
        releaseHandler();
    }

    private final void releaseHandler() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 18713, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nulling the field makes any later release do nothing.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.handler = null;
    }
}
