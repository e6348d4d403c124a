/*
 * Detects a weak network from player buffering and shows a short tip through NetNotifyView.
 * onLiveBuffering compares each buffering event with the previous one. When two come within one
 * minute, it posts a check on the main thread; the check shows the tip only if five minutes have
 * passed since the last one and fewer than five have been shown. showTip shows the view and hides
 * it again after three seconds. onLiveRecovered restarts the window and hides the tip at once, and
 * release tears the view down.
 */
package com.dradenor.yike.screen.plugin.video.helper;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;
import com.dradenor.yike.screen.plugin.netnotify.NetNotifyView;

public class WeakNetHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveBaseActivity activity;
    private NetNotifyView netNotifyView;
    private Handler handler;
    private static Logger logger = new Logger("StatusCheck", true);

    /**
     * Time of the buffering event that the next event is compared with; 0 means no event has been
     * recorded yet.
     */
    public long bufferStartTime = 0L;
    private long lastShowTime = 0L;
    /**
     * Counts tips shown by the buffering check over this object's lifetime and is never reset, so
     * that path shows at most five.
     */
    private int showCount = 0;

    public WeakNetHelper(LiveBaseActivity activity) {
        // With a null activity the fields stay null; onLiveBuffering then returns at its handler
        // check and release returns at its view check.
        if (activity == null) {
            return;
        }
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        netNotifyView = new NetNotifyView(activity);
        logger.e("WeakNetHelper", "弱网检测init");
    }

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (netNotifyView == null) {
            return;
        }
        netNotifyView.hideLoading();
        netNotifyView.release();
        logger.e("WeakNetHelper", "弱网检测release");
    }

    public void showTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.e("WeakNetHelper", "弱网检测展示提示");
        netNotifyView.showLoading();
        // The hide is posted through the activity with a 3000 ms delay, so each tip goes away by
        // itself after three seconds.
        activity.postDelayedToHandler(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51985, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                logger.e("WeakNetHelper", "弱网检测自动消失");
                netNotifyView.hideLoading();
            }
        }, 3000L);
    }

    public void onLiveBuffering() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        long currentBufferTime = System.currentTimeMillis();
        logger.e("WeakNetHelper", "弱网检测，触发 onLiveBuffering, 当前时间：" + TimeFormatter.format(currentBufferTime));
        // The first event of a window only records its time and never shows a tip.
        if (bufferStartTime == 0L) {
            bufferStartTime = System.currentTimeMillis();
            logger.e("WeakNetHelper", "弱网检测，记录第一次buffer时间，time = " + TimeFormatter.format(bufferStartTime));
            return;
        }

        // Example: events at 0 s and 40 s give 40000 < 60000 and post the check. Events at 0 s and
        // 70 s do not post it, and the 70 s event opens the next window.
        long currentBufferTime1 = System.currentTimeMillis();
        logger.e("WeakNetHelper", "弱网检测，记录第二次buffer时间，time = " + TimeFormatter.format(currentBufferTime1));
        // 1分钟内出现2次buffer,检测为弱网
        if (currentBufferTime1 - bufferStartTime < 60 * 1000) {
            // 弱网提示间隔5分钟
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51986, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    long curTime = System.currentTimeMillis();
                    // While lastShowTime is still 0, the first check always passes; each later tip
                    // needs 300000 ms since the previous one.
                    if (curTime - lastShowTime >= 5 * 60 * 1000) {
                        //展示次数少于5次
                        if (showCount < 5) {
                            // After the tip is shown, bufferStartTime is cleared below, so the
                            // next buffering event starts a fresh window.
                            showTip();
                            lastShowTime = curTime;
                            showCount++;
                            //重置起始时间
                            bufferStartTime = 0L;
                        } else {
                            logger.e("WeakNetHelper", "弱网检测，超过展示最大次数，cur = " + showCount + ", max = 5");
                        }
                    } else {
                        logger.e("WeakNetHelper", "弱网检测，超过展示间隔，show interval = " + 5 * 60 * 1000);
                    }
                }
            });
        } else {
            logger.e("WeakNetHelper", "弱网检测，超过检测间隔，interval = " + 1 * 60 * 1000);
        }
        // This runs before the posted check, because post only queues it. The window therefore
        // slides to this event, and if the check then shows a tip, it clears the time back to 0.
        bufferStartTime = currentBufferTime1;
    }

    /** Shows the weak-network tip at once (debug panel). */
    public void triggerWeakNetwork() {
        showTip();
    }

    /** Playback is back: the weak-network window starts again and the tip goes away. */
    public void onLiveRecovered() {
        resetBufferTime();
        if (netNotifyView != null) {
            netNotifyView.hideLoading();
        }
    }

    /**
     * onLiveRecovered also calls this; the next buffering event is then treated as a first event.
     */
    public void resetBufferTime() {
        bufferStartTime = 0L;
    }
}
